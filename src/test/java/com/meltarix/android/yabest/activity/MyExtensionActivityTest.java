/*
 * Tests the promotion member screen. User 2, not yet promoting, applies with a reason after an
 * empty one is refused. User 1 leaves promotion through the exit dialog, and user 1's downline
 * list must match the server's rows. start registers a session on the server and in SESSION, then
 * opens the screen with the given isExtension flag; member reads that user's record from the
 * server data.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopData;

@RunWith(RobolectricTestRunner.class)
public class MyExtensionActivityTest extends ServerTestBase {

	private MyExtensionActivity start(String uid, int isExtension) {
		// The sid is "sid" plus the uid, for example sid2 for user 2, so each user gets its own
		// session.
		server.data().sessions.put("sid" + uid, uid);
		SESSION.getInstance().uid = uid;
		SESSION.getInstance().sid = "sid" + uid;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExtensionActivity.class).putExtra("isExtension", isExtension);
		return Robolectric.buildActivity(MyExtensionActivity.class, intent).setup().get();
	}

	private JSONObject member(String uid) {
		return ShopData.find(server.data().list("promotion", "members"), "uid", uid);
	}

	@Test
	public void applyingSendsTheReasonAndAnEmptyOneIsRefused() throws Exception {
		MyExtensionActivity activity = start("2", 0);
		activity.findViewById(R.id.myextension_apply).performClick();
		assertEquals("申请原因不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.myextension_resion)).setText("想推广");
		activity.findViewById(R.id.myextension_apply).performClick();
		// A non-empty reason opens a confirmation dialog, and its yes button sends the
		// application, which the server records with the reason.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> "申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("想推广", member("2").getJSONArray("applications").getJSONObject(0).getString("reason"));
	}

	@Test
	public void theExitDialogCancelsPromotion() throws Exception {
		MyExtensionActivity activity = start("1", 1);
		activity.findViewById(R.id.myextension_cancel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.extension_exit_message)).setText("不做了");
		// Confirming the exit dialog with a message sets the member's extension to 0 on the
		// server.
		dialog.findViewById(R.id.extension_exit_yes).performClick();
		assertTrue(waitFor(() -> "已取消推广".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, member("1").getInt("extension"));
	}

	@Test
	public void theDownlineListsTheServersRows() throws Exception {
		MyExtensionActivity activity = start("1", 1);
		activity.findViewById(R.id.myextension_see_lower).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The downline screen is built from the intent the member screen started, so it gets that
		// screen's extras.
		ExtensionLowerActivity lower = Robolectric.buildActivity(ExtensionLowerActivity.class, next).setup().get();
		ListView list = (ListView) lower.findViewById(R.id.extension_lower_list);
		// Two rows are expected, matching user 1's lower array on the server; the second row's
		// name is compared with the array's second entry.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		JSONObject row = member("1").getJSONArray("lower").getJSONObject(1);
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lower_name);
		assertEquals(row.getString("user_name"), name.getText().toString());
	}
}
