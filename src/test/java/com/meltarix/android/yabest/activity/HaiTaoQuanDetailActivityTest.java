/*
 * Tests the forum post detail screen for post 1 against the test server data. It covers the
 * author, the pictures and the comments shown, and an empty picture list when the post has no pic
 * field. It also covers liking and unliking as user 1, and the want-to-buy button opening the
 * post's good. Each test opens the screen through open, which waits for the picture adapter as the
 * sign that the detail reply has been applied. The helpers read a list's adapter, the heart icon's
 * source resource and the post's likes array on the server.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopData;

@RunWith(RobolectricTestRunner.class)
public class HaiTaoQuanDetailActivityTest extends ServerTestBase {

	/**
	 * Set by open; every helper reads from it, so open must run first in each test.
	 */
	private HaiTaoQuanDetailActivity activity;

	/** Opens post 1 as the circle's list would, and waits for its detail. */
	private void open(int statusId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaiTaoQuanDetailActivity.class)
				.putExtra("article_id", 1).putExtra("status_id", statusId).putExtra("position", 0);
		activity = Robolectric.buildActivity(HaiTaoQuanDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> adapter(R.id.hai_detail_pictures) != null));
	}

	private ListAdapter adapter(int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	private int heart() {
		// The heart's state is read as the drawable resource it was created from: the red heart
		// when liked, the shadow heart when not.
		return shadowOf(((ImageView) activity.findViewById(R.id.hai_detail_zan_img)).getDrawable()).getCreatedFromResId();
	}

	private JSONArray likes() throws Exception {
		return ShopData.find(server.data().list("forum", "singles"), "single_id", "1").getJSONArray("likes");
	}

	@Test
	public void showsThePicturesAndComments() throws Exception {
		open(0);
		assertEquals("lisi", ((TextView) activity.findViewById(R.id.hai_detail_name)).getText().toString());
		assertEquals(2, adapter(R.id.hai_detail_pictures).getCount());
		// Pictures are listed as full URLs, made of the server's base URL plus the stored relative
		// path.
		assertEquals(server.baseUrl() + "images/goods5.png", adapter(R.id.hai_detail_pictures).getItem(1));
		ListView comments = (ListView) activity.findViewById(R.id.hai_detail_comments);
		TextView content = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.hai_comment_item_content);
		assertEquals("奶粉是哪里买的？", content.getText().toString());
	}

	@Test
	public void aPostWithoutPicturesShowsItsComments() throws Exception {
		// Removing pic from the server data before opening makes the reply carry no pictures,
		// while the single comment is still listed.
		ShopData.find(server.data().list("forum", "singles"), "single_id", "1").remove("pic");
		open(0);
		assertEquals(0, adapter(R.id.hai_detail_pictures).getCount());
		assertEquals(1, adapter(R.id.hai_detail_comments).getCount());
	}

	@Test
	public void likeThenUnlike() throws Exception {
		server.data().sessions.put("sid-zhangsan", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid-zhangsan";
		open(-1);
		activity.findViewById(R.id.hai_detail_zan_layout).performClick();
		// The icon turns red once the server answers, and the server's likes array then holds uid
		// 1 as a string.
		assertTrue(waitFor(() -> heart() == R.drawable.forum_item_heart_red));
		assertEquals("1", likes().getString(0));
		activity.findViewById(R.id.hai_detail_zan_layout).performClick();
		assertTrue(waitFor(() -> heart() == R.drawable.forum_item_heart_shadow));
		// A second click removes the like on the server, leaving the array empty.
		assertEquals(0, likes().length());
	}

	@Test
	public void wantToBuyOpensThePostsGood() throws Exception {
		open(0);
		activity.findViewById(R.id.hai_detail_wanttobuy_layout).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), started.getComponent().getClassName());
		// Post 1 links good 4, which is passed to the good detail screen as the good_id extra.
		assertEquals(4, started.getIntExtra("good_id", 0));
	}
}
