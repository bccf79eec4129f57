/*
 * Tests the main screen's back handling, pushes clicked while it runs or that start it, and the
 * version dialog. Each test runs on MainScreenTestBase's started activity and its visible screen.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.activeandroid.util.VersionHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EcmobileMainActivityTest extends MainScreenTestBase {

	/**
	 * Calls onKeyDown directly and returns whether the activity consumed the key.
	 */
	private boolean pressBack() {
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backWalksBackAndOnlyASecondPressWithin3sQuits() throws Exception {
		startMain();
		ViewGroup buttons = (ViewGroup) screen().findViewById(R.id.home_activities);
		// The home screen's activity buttons load from the server; four are expected before one is
		// tapped.
		assertTrue(waitFor(() -> buttons.getChildCount() == 4));
		buttons.getChildAt(0).findViewById(R.id.activity_icon).performClick();
		assertTrue(waitFor(() -> "限时特卖".equals(title())));

		// The first back leaves the sub-screen and is consumed, bringing back the home title.
		assertTrue(pressBack());
		assertTrue(waitFor(() -> "二狗海淘".equals(title())));
		// On the home screen, the first back only shows the toast.
		pressBack();
		assertEquals("再按一次退出程序", toastText());
		// Advancing the looper 3000 ms lets the window pass, so the next press counts as a first
		// press again. The press right after that one then quits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		pressBack();
		assertFalse(main.isFinishing());
		pressBack();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aPushClickOpensThePushedGoodsList() throws Exception {
		startMain();
		// newIntent hands the push to the running activity, which must start GoodsListActivity.
		controller.newIntent(new Intent(EcmobileMainActivity.ACTION_PUSHCLICK)
				.putExtra(EcmobileMainActivity.CUSTOM_CONTENT, "{\"action\":\"search\",\"parameter\":\"Swisse\"}"));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), started.getComponent().getClassName());
		main = null;
		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, started).setup().get();
		TextView title = (TextView) list.findViewById(R.id.top_view_text);
		assertEquals("搜索文字：Swisse", title.getText().toString());
		// The started list shows the server's five results for Swisse.
		assertTrue(waitFor(() -> items(list(list.findViewById(R.id.fragment_container))).size() == 5));
	}

	@Test
	public void aPushClickThatStartsTheAppOpensThePushedGoodsList() throws Exception {
		Intent push = new Intent(EcmobileMainActivity.ACTION_PUSHCLICK)
				.putExtra(EcmobileMainActivity.CUSTOM_CONTENT, "{\"action\":\"search\",\"parameter\":\"Swisse\"}");
		// Here the push is the launching intent rather than one delivered through newIntent.
		main = Robolectric.buildActivity(EcmobileMainActivity.class, push).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), started.getComponent().getClassName());
		// The search word travels inside the filter extra.
		assertTrue(started.getStringExtra("filter").contains("Swisse"));
	}

	@Test
	public void aNewerVersionOnTheServerAsksAndDecliningStopsAsking() throws Exception {
		// SelectNotDownload is static, so it is reset first in case an earlier test left it true.
		VersionHelper.SelectNotDownload = false;
		// The server reports version 1.1, which this test treats as newer than the app's.
		server.data().section("notice").getJSONObject("version").put("version", "1.1");
		startMain();
		// Waits until the latest dialog is the one that has a dialog_message view.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("1.1"));
		// Tapping no must set the static flag and close the dialog.
		dialog.findViewById(R.id.no).performClick();
		assertTrue(VersionHelper.SelectNotDownload);
		assertFalse(dialog.isShowing());
	}
}
