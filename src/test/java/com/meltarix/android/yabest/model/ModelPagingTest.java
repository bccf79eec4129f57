/*
 * Runs the goods models against the test server and checks paging, the more flag, the cache and
 * failed replies. Every request follows one pattern: a listener copies the reply JSON into the
 * reply field, the field is cleared, the request is sent, and waitFor polls until the field is
 * filled again. Cache tests build a second model on the same context and expect it to start with
 * lists saved from an earlier reply.
 */
package com.meltarix.android.yabest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braneza.BeeFramework.model.BaseModel;

import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.FILTER;

import org.json.JSONArray;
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
	/**
	 * Holds the last reply seen by any listener. It is cleared before each request, so a filled
	 * value means a new reply arrived.
	 */
	private JSONObject reply;

	private void listen(BaseModel model) {
		// fetch calls this on every request, and every listener added writes this same field, so
		// repeats do not change what a test sees.
		model.addResponseListener((url, jo, status) -> reply = jo);
	}

	/** Sends the model's request and waits for its reply to reach the listener. */
	private void fetch(BaseModel model, Runnable request) throws Exception {
		listen(model);
		// The field is cleared before the request runs; if it were cleared after, a quick reply
		// could be wiped and waitFor would never see it.
		reply = null;
		request.run();
		assertTrue(waitFor(() -> reply != null));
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
		// With the server stopped, the second model can only get its lists from what the first
		// reply cached.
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

		// With the first brand removed, the same request comes back with status.succeed 0 (checked
		// below), and the list must keep its earlier size.
		server.data().list("catalog", "brands").remove(0);
		reply = null;
		model.fetchGoods(false);
		assertTrue(waitFor(() -> reply != null));
		assertEquals(0, reply.getJSONObject("status").getInt("succeed"));
		assertEquals(shown, model.goodsList.size());
	}

	@Test
	public void fetchAllDataReloadsPageOneInPlaceOfTheNextPage() throws Exception {
		// Twelve goods for brand 1, the voucher activity and man jian, and twelve man jian ads.
		JSONArray goods = server.data().list("catalog", "goods");
		JSONArray ids = new JSONArray();
		JSONObject manjian = server.data().section("topic").getJSONObject("manjian");
		for (int i = 0; i < goods.length(); i++) {
			goods.getJSONObject(i).put("brand_id", 1);
			ids.put(goods.getJSONObject(i).getInt("goods_id"));
			manjian.getJSONArray("ad").put(manjian.getJSONArray("ad").get(0));
		}
		manjian.put("goods", ids);
		server.data().list("bonus", "activities").getJSONObject(0).put("goods", ids);

		BaoYouModel baoYou = new BaoYouModel(context);
		BrandGoodsModel brand = new BrandGoodsModel(context, 1);
		BonusGoodsModel bonus = new BonusGoodsModel(context, 1);
		ManJianModel manJian = new ManJianModel(context);
		// Each model is fetched twice. With twelve matching goods at ten a page, a second round
		// that fetched page two would leave twelve goods, not the ten asserted.
		for (int i = 0; i < 2; i++) {
			fetch(baoYou, baoYou::fetchAllData);
			fetch(brand, brand::fetchAllData);
			fetch(bonus, bonus::fetchAllData);
			fetch(manJian, manJian::fetchAllData);
		}
		assertEquals(10, baoYou.goodsList.size());
		assertEquals(10, brand.goodsList.size());
		assertEquals(10, bonus.goodsList.size());
		assertEquals(10, manJian.goodsList.size());
		assertEquals(10, manJian.advertList.size());

		// ManJianNewModel starts from the ads ManJianModel cached.
		ManJianNewModel manJianNew = new ManJianNewModel(context);
		fetch(manJianNew, manJianNew::fetchAllData);
		assertEquals(10, manJianNew.advertList.size());
	}

	@Test
	public void theCacheKeepsPageOneAfterANextPage() throws Exception {
		JSONArray goods = server.data().list("catalog", "goods");
		for (int i = 0; i < goods.length(); i++) {
			goods.getJSONObject(i).put("brand_id", 1);
		}
		BrandGoodsModel model = new BrandGoodsModel(context, 1);
		fetch(model, model::fetchAllData);
		fetch(model, model::fetchMoreGoods);
		// The list holds ten goods from page one plus two from page two. The new model below reads
		// the cache, which still holds page one's ten.
		assertEquals(12, model.goodsList.size());

		BrandGoodsModel cached = new BrandGoodsModel(context, 1);
		assertEquals(10, cached.goodsList.size());
		assertEquals(model.goodsList.get(0).name, cached.goodsList.get(0).name);
	}

	@Test
	public void aSearchAfterTheHomeGoodsStartsFromItsFirstPageAndIsNotCached() throws Exception {
		HomeModel2 model = new HomeModel2(context);
		fetch(model, model::fetchAllData);
		assertEquals(10, model.goodsList.size());

		FILTER filter = new FILTER();
		filter.brand_id = "3";
		// With a filter, this call is expected to fetch the search's first page and replace the
		// list, not append to the ten home goods.
		fetch(model, () -> model.fetchMoreGoods(filter));
		// Brand 3 has five goods: they replace the home goods.
		assertEquals(5, model.goodsList.size());
		// A new model still reads the ten home goods, so the search reply was not cached.
		assertEquals(10, new HomeModel2(context).goodsList.size());
	}
}
