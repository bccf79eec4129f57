package com.meltarix.android.yabest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braneza.BeeFramework.model.BaseModel;

import com.meltarix.android.yabest.ServerTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The goods models against the server: pages, the more flag, the data cache, failed replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelPagingTest extends ServerTestBase {

	private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
	private JSONObject reply;

	private void listen(BaseModel model) {
		model.addResponseListener((url, jo, status) -> reply = jo);
	}

	@Test
	public void firstPageThenNextPageFollowTheMoreFlag() throws Exception {
		BaoYouModel model = new BaoYouModel(context);
		listen(model);
		model.fetchAdvertGoods(false);
		assertTrue(waitFor(() -> reply != null));
		assertEquals(10, model.goodsList.size());
		assertEquals(1, reply.getJSONObject("paginated").getInt("more"));

		reply = null;
		model.fetchMoreAdvertGoods();
		assertTrue(waitFor(() -> reply != null));
		// 11 goods in all: page 2 brings the last one, and no more follow.
		assertEquals(11, model.goodsList.size());
		assertEquals(0, reply.getJSONObject("paginated").getInt("more"));
	}

	@Test
	public void aSuccessfulReplyIsCachedAndReadBackByANewModel() throws Exception {
		BaoYouModel model = new BaoYouModel(context);
		listen(model);
		model.fetchAdvertGoods(false);
		assertTrue(waitFor(() -> reply != null));
		server.stop();

		BaoYouModel cached = new BaoYouModel(context);
		assertEquals(model.goodsList.size(), cached.goodsList.size());
		assertEquals(model.goodsList.get(0).name, cached.goodsList.get(0).name);
		assertEquals(model.advertList.size(), cached.advertList.size());
	}

	@Test
	public void aFailedStatusLeavesTheListsAsTheyWere() throws Exception {
		BrandGoodsModel model = new BrandGoodsModel(context, 1);
		listen(model);
		model.fetchGoods(false);
		assertTrue(waitFor(() -> reply != null));
		int shown = model.goodsList.size();
		assertTrue(shown > 0);

		server.data().list("catalog", "brands").remove(0);
		reply = null;
		model.fetchGoods(false);
		assertTrue(waitFor(() -> reply != null));
		assertEquals(0, reply.getJSONObject("status").getInt("succeed"));
		assertEquals(shown, model.goodsList.size());
	}
}
