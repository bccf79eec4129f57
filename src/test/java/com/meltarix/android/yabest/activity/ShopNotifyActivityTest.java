/*
 * Checks the unread-message flow from the main screen. The header badge shows the server's unread
 * count of 2. Tapping the top-right button hides the badge and starts the notification screen,
 * which then lists the two messages. A fresh MsgModel finally fetches a count of 0, showing that
 * reading the messages was recorded on the server.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;
import com.meltarix.android.yabest.model.MsgModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopNotifyActivityTest extends MainScreenTestBase {

	@Test
	public void theUnreadBadgeOpensTheMessagesAndReadingThemClearsTheCount() throws Exception {
		startMain();
		TextView badge = (TextView) screen().findViewById(R.id.head_unread_num);
		// The badge must be visible and read "2" before the tap, since the count arrives with a
		// reply.
		assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString())));
		screen().findViewById(R.id.top_right_button).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopNotifyActivity.class.getName(), started.getComponent().getClassName());
		// The badge is already hidden right after the tap, before the messages screen is even
		// built.
		assertEquals(View.GONE, badge.getVisibility());

		ShopNotifyActivity notify = Robolectric.buildActivity(ShopNotifyActivity.class, started).setup().get();
		ListView list = (ListView) notify.findViewById(R.id.shop_notify_list);
		assertTrue(waitFor(() -> items(list).size() == 2));
		assertEquals("爱他美白金版上新，满199减20", ((JSONObject) items(list).get(0)).getString("content"));

		MsgModel model = new MsgModel(notify);
		// Starting from -1 means the wait below passes only once the fetch has written a new
		// count. A starting value of 0 would pass at once.
		model.unreadCount = -1;
		model.getUnreadMessageCount();
		assertTrue(waitFor(() -> model.unreadCount == 0));
	}
}
