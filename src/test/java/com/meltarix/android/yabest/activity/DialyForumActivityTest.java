package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.external.activeandroid.util.LocalSharedHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;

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
public class DialyForumActivityTest extends ServerTestBase {

	private DialyForumActivity_New activity;

	/** Opens article 1 as Android would and waits for its two comments. */
	private void open() throws Exception {
		// The article id travels as an int extra, while the server record is found by the string
		// 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialyForumActivity_New.class).putExtra("article_id", 1);
		activity = Robolectric.buildActivity(DialyForumActivity_New.class, intent).setup().get();
		assertTrue(waitFor(() -> reviews().getChildCount() == 2));
	}

	private ViewGroup reviews() {
		return (ViewGroup) activity.findViewById(R.id.forum_daily_review);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private JSONObject article() {
		return ShopData.find(server.data().list("forum", "articles"), "article_id", "1");
	}

	@Test
	public void showsTheArticleAndItsComments() throws Exception {
		open();
		// The body reaches the WebView through loadDataWithBaseURL, so the shadow's last such call
		// holds the page.
		String page = shadowOf((WebView) activity.findViewById(R.id.forum_daily_note)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<div><p>每日发现：海淘好物推荐。</p></div>"));
		assertFalse(page.contains("<hr/>"));
		assertEquals("12个人点赞", text(R.id.forum_daily_zan_tv));
		assertEquals("NB 码很快就小了", ((TextView) reviews().getChildAt(0).findViewById(R.id.review_item_note)).getText().toString());
	}

	@Test
	public void likingRaisesTheCountOnce() throws Exception {
		open();
		// a second tap before the reply sends no second like
		activity.findViewById(R.id.forum_daily_zan).performClick();
		activity.findViewById(R.id.forum_daily_zan).performClick();
		// The count shown moves from 12 to 13 only after the reply.
		assertTrue(waitFor(() -> text(R.id.forum_daily_zan_tv).equals("13个人点赞")));
		// A third tap after the like is in must not add another. The sleep and idle give any
		// request time to land before the server's count is read.
		activity.findViewById(R.id.forum_daily_zan).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, article().getInt("praise_count"));
	}

	@Test
	public void aCommentIsSentAndShownAfterTheReloadAndAnEmptyOneIsRefused() throws Exception {
		// The comment is posted under the name kept in preferences, and the server stores it as
		// user_name.
		LocalSharedHelper.SaveStringToPre(RuntimeEnvironment.getApplication(), "name", "zhangsan");
		open();
		activity.findViewById(R.id.review_write_but).performClick();
		// An empty note is refused locally, so the toast is there at once.
		assertEquals("请输入评论内容", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
		// the button takes one tap in two seconds
		Thread.sleep(2100);
		((TextView) activity.findViewById(R.id.review_write_note)).setText("已经买了");
		activity.findViewById(R.id.review_write_but).performClick();
		// After sending, the list reloads and shows the new comment first of three, while the
		// server appends it at index 2.
		assertTrue(waitFor(() -> reviews().getChildCount() == 3));
		assertEquals("已经买了", ((TextView) reviews().getChildAt(0).findViewById(R.id.review_item_note)).getText().toString());
		JSONArray comments = article().getJSONArray("comments");
		assertEquals("zhangsan", comments.getJSONObject(2).getString("user_name"));
	}
}
