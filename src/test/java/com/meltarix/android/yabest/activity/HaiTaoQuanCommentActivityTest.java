/*
 * Tests the comment screen of forum post 1 against the test server. One test signs in user 1 and
 * checks that an empty comment is refused with a toast. It then sends a comment, waits for the
 * screen to close, reopens the screen and finds the new comment first in the list. The other test
 * adds a comment on the server side and pulls the list down. It checks that the refresh header
 * shows while reloading and hides once both comments are listed.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.COMMENT_LIST;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopData;

@RunWith(RobolectricTestRunner.class)
public class HaiTaoQuanCommentActivityTest extends ServerTestBase {

	/**
	 * Each call builds a new activity for article_id 1, which the server data holds as single_id
	 * 1.
	 */
	private HaiTaoQuanCommentActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaiTaoQuanCommentActivity.class).putExtra("article_id", 1);
		return Robolectric.buildActivity(HaiTaoQuanCommentActivity.class, intent).setup().get();
	}

	@Test
	public void sendsACommentAndListsIt() throws Exception {
		server.data().sessions.put("sid-zhangsan", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid-zhangsan";
		// The post's comments array is read live from the server data and starts with one entry,
		// so a length of 2 after sending means the server stored the new comment.
		JSONArray comments = ShopData.find(server.data().list("forum", "singles"), "single_id", "1").getJSONArray("comments");
		HaiTaoQuanCommentActivity activity = open();
		activity.findViewById(R.id.forum_comment_send).performClick();
		assertEquals("评论不能为空,说点什么吧", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.forum_comment_text)).setText("在药妆店买的");
		activity.findViewById(R.id.forum_comment_send).performClick();
		// A successful send closes the screen, so waiting for isFinishing also waits for the
		// server's reply.
		assertTrue(waitFor(activity::isFinishing));
		assertEquals(2, comments.length());

		ListView list = (ListView) open().findViewById(R.id.forum_comment_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// The first row after the header views is the newest comment, which the reopened screen
		// must show.
		COMMENT_LIST newest = (COMMENT_LIST) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals("zhangsan", newest.user_name);
		assertEquals("在药妆店买的", newest.content);
	}

	@Test
	public void pullingTheListDownReloadsItAndEndsTheRefresh() throws Exception {
		ListView list = (ListView) open().findViewById(R.id.forum_comment_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		ShopData.find(server.data().list("forum", "singles"), "single_id", "1").getJSONArray("comments")
				.put(new JSONObject().put("user_name", "lisi").put("content", "药妆店").put("header_image", ""));
		// A down at y 0 followed by an up at y 1000 forms the pull gesture; the refresh header is
		// then expected to be showing.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
		// Child 0 of the first header view is the part whose visibility marks a refresh in
		// progress.
		View refreshing = ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, refreshing.getVisibility());
		// getCount includes headers and footers, so they are subtracted; 2 rows means the comment
		// added on the server was loaded, after which the header must be hidden.
		assertTrue(waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
		assertEquals(View.GONE, refreshing.getVisibility());
	}
}
