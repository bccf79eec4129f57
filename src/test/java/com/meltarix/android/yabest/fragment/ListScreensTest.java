package com.meltarix.android.yabest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.external.activeandroid.util.UrlRedirectHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list a home item leads to shows its goods (or topics, brands, vouchers) from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends MainScreenTestBase {

	private void tapActivityButton(int index) throws InterruptedException {
		ViewGroup buttons = (ViewGroup) screen().findViewById(R.id.home_activities);
		assertTrue(waitFor(() -> buttons.getChildCount() == 4));
		buttons.getChildAt(index).findViewById(R.id.activity_icon).performClick();
	}

	private View cell(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private List<String> names(JSONArray goods) throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < goods.length(); i++) {
			names.add(goods.getJSONObject(i).getString("goods_name"));
		}
		return names;
	}

	@Test
	public void aTopicShowsItsGoods() throws Exception {
		startMain();
		ListView topics = (ListView) screen().findViewById(R.id.topic_listview);
		assertTrue(waitFor(() -> items(topics).size() == 2));
		cell(topics, 0).findViewById(R.id.topicitem_photo).performClick();
		List<String> expected = names(server.data().goods(server.data().list("topic", "topics").getJSONObject(0).getJSONArray("goods")));
		assertTrue(waitFor(() -> goodsShown().equals(expected)));
	}

	@Test
	public void aCategoryShowsItsGoodsUnderItsName() throws Exception {
		startMain();
		UrlRedirectHelper.Redirect(main, "category.php?id=21");
		assertTrue(waitFor(() -> goodsShown().size() == 3 && "奶粉".equals(title())));
	}

	@Test
	public void aBrandShowsItsGoodsUnderItsName() throws Exception {
		startMain();
		UrlRedirectHelper.Redirect(main, "brand.php?id=3");
		assertTrue(waitFor(() -> goodsShown().size() == 5 && "Swisse".equals(title())));
	}

	@Test
	public void manJianShowsItsActivitiesAndEachItsGoods() throws Exception {
		startMain();
		tapActivityButton(2);
		assertTrue(waitFor(() -> "满减优惠".equals(title()) && items(list(screen())).size() == 2));
		cell(list(screen()), 1).findViewById(R.id.topicitem_photo).performClick();
		List<String> expected = names(server.data().goods(new JSONArray("[6]")));
		assertTrue(waitFor(() -> goodsShown().equals(expected)));
	}

	@Test
	public void baoYouShowsItsTopicAndGoods() throws Exception {
		startMain();
		tapActivityButton(1);
		assertTrue(waitFor(() -> "包邮专区".equals(title()) && goodsShown().size() == 10));
		assertEquals(1, items((ListView) screen().findViewById(R.id.topic_listview)).size());
	}

	@Test
	public void flashSaleShowsItsTopicsAndItsBackButtonGoesBack() throws Exception {
		startMain();
		tapActivityButton(0);
		assertTrue(waitFor(() -> "限时特卖".equals(title()) && items(list(screen())).size() == 2));
		screen().findViewById(R.id.top_view_back).performClick();
		assertTrue(waitFor(() -> "二狗海淘".equals(title())));
	}

	@Test
	public void mpzgShowsTheTopicsBrands() throws Exception {
		startMain();
		TabsFragment.getInstance().replaceFragment(0, new MPZGTopicFragment(), R.id.fragment_container);
		// three brands, two a row
		assertTrue(waitFor(() -> "名品专柜".equals(title()) && list(screen()).getAdapter() != null
				&& list(screen()).getAdapter().getCount() == 2 + list(screen()).getHeaderViewsCount() + list(screen()).getFooterViewsCount()));
		TabsFragment.getInstance().replaceFragment(0, new MPZGTopicFragment1(), R.id.fragment_container);
		assertTrue(waitFor(() -> "名品专柜".equals(title()) && items(list(screen())).size() == 3));
		cell(list(screen()), 2).findViewById(R.id.branditem_photo).performClick();
		assertTrue(waitFor(() -> goodsShown().size() == 5 && "Swisse".equals(title())));
	}

	@Test
	public void redPaperShowsTheVouchersAndEachItsGoods() throws Exception {
		startMain();
		signIn();
		tapActivityButton(3);
		assertTrue(waitFor(() -> "抢红包".equals(title()) && items(list(screen())).size() == 2));
		ListView list = list(screen());
		list.performItemClick(cell(list, 0), list.getHeaderViewsCount(), 0);
		List<String> expected = names(server.data().goods(new JSONArray("[4, 5, 6]")));
		assertTrue(waitFor(() -> goodsShown().equals(expected)));
		assertEquals("买商品赠50元代金券", title());
	}
}
