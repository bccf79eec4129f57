/*
 * Opens each list screen the home tab leads to and compares what it lists with the server data. A
 * screen is reached by tapping a topic or an activity button, by redirecting a URL, or by placing
 * a fragment directly into the tabs' container. Helpers make the later tests work over many
 * fragments at once. show() places a fragment in tab 0 and waits for data rows, and shown()
 * renders its title and items as one string. The load-more, view re-creation and system recreation
 * tests compare screens through that string.
 */
package com.meltarix.android.yabest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.external.activeandroid.util.UrlRedirectHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.protocol.VOUCHERS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each list a home item leads to shows its goods (or topics, brands, vouchers) from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends MainScreenTestBase {

	private void tapActivityButton(int index) throws InterruptedException {
		ViewGroup buttons = (ViewGroup) screen().findViewById(R.id.home_activities);
		// The buttons come from a server reply, so all four are awaited. In these tests, index 0
		// to 3 picks the flash-sale, 包邮, man jian or red-packet screen.
		assertTrue(waitFor(() -> buttons.getChildCount() == 4));
		buttons.getChildAt(index).findViewById(R.id.activity_icon).performClick();
	}

	private View cell(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Keeps the goods' order, so comparing with goodsShown checks the order as well as the names.
	 */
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
		// expected holds the first topic's goods names, in the topic's order.
		List<String> expected = names(server.data().goods(server.data().list("topic", "topics").getJSONObject(0).getJSONArray("goods")));
		assertTrue(waitFor(() -> goodsShown().equals(expected)));
	}

	@Test
	public void aCategoryShowsItsGoodsUnderItsName() throws Exception {
		startMain();
		// Redirecting category.php?id=21 must open category 21, titled 奶粉, with three goods.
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
		// The second man jian activity has only good 6, which is why expected is built from [6].
		cell(list(screen()), 1).findViewById(R.id.topicitem_photo).performClick();
		List<String> expected = names(server.data().goods(new JSONArray("[6]")));
		assertTrue(waitFor(() -> goodsShown().equals(expected)));
	}

	@Test
	public void baoYouShowsItsTopicAndGoods() throws Exception {
		startMain();
		tapActivityButton(1);
		assertTrue(waitFor(() -> "包邮专区".equals(title()) && goodsShown().size() == 10));
		// 包邮 shows one topic above its ten goods.
		assertEquals(1, items((ListView) screen().findViewById(R.id.topic_listview)).size());
	}

	@Test
	public void flashSaleShowsItsTopicsAndItsBackButtonGoesBack() throws Exception {
		startMain();
		tapActivityButton(0);
		assertTrue(waitFor(() -> "限时特卖".equals(title()) && items(list(screen())).size() == 2));
		screen().findViewById(R.id.top_view_back).performClick();
		// Back restores the home title.
		assertTrue(waitFor(() -> "二狗海淘".equals(title())));
	}

	@Test
	public void mpzgShowsTheTopicsBrands() throws Exception {
		startMain();
		// This fragment shows brands two to a row, so three brands make two rows once headers and
		// footers are left out of the count.
		TabsFragment.getInstance().replaceFragment(0, new MPZGTopicFragment(), R.id.fragment_container);
		// three brands, two a row
		assertTrue(waitFor(() -> "名品专柜".equals(title()) && list(screen()).getAdapter() != null
				&& list(screen()).getAdapter().getCount() == 2 + list(screen()).getHeaderViewsCount() + list(screen()).getFooterViewsCount()));
		TabsFragment.getInstance().replaceFragment(0, new MPZGTopicFragment1(), R.id.fragment_container);
		assertTrue(waitFor(() -> "名品专柜".equals(title()) && items(list(screen())).size() == 3));
		// The third brand leads to five goods titled Swisse.
		cell(list(screen()), 2).findViewById(R.id.branditem_photo).performClick();
		assertTrue(waitFor(() -> goodsShown().size() == 5 && "Swisse".equals(title())));
	}

	@Test
	public void redPaperShowsTheVouchersAndEachItsGoods() throws Exception {
		startMain();
		// The user signs in after startMain, before the red-packet list opens.
		signIn();
		tapActivityButton(3);
		assertTrue(waitFor(() -> "抢红包".equals(title()) && items(list(screen())).size() == 2));
		ListView list = list(screen());
		// The position includes the header offset, so the click opens the first voucher, whose
		// goods are 4, 5 and 6.
		list.performItemClick(cell(list, 0), list.getHeaderViewsCount(), 0);
		List<String> expected = names(server.data().goods(new JSONArray("[4, 5, 6]")));
		assertTrue(waitFor(() -> goodsShown().equals(expected)));
		assertEquals("买商品赠50元代金券", title());
	}

	private VOUCHERS voucher() throws Exception {
		// Turns the first bonus activity in the server data into a VOUCHERS object. The load-more
		// test adds goods 101–110 to it first.
		return VOUCHERS.fromJson(server.data().list("bonus", "activities").getJSONObject(0));
	}

	/** Shows screen and waits until its list has rows besides its headers and footer. */
	private ListView show(BaseFragment screen) throws InterruptedException {
		TabsFragment.getInstance().replaceFragment(0, screen, R.id.fragment_container);
		// The row count must exceed headers + 1, the extra row being the load-more footer, so at
		// least one data row is shown. The class name labels a failure.
		assertTrue(screen.getClass().getSimpleName(), waitFor(() -> screen.getView() != null
				&& list(screen.getView()).getCount() > list(screen.getView()).getHeaderViewsCount() + 1));
		return list(screen.getView());
	}

	/** The title and the goods (or the count of other items) a screen shows. */
	private String shown(Fragment screen) {
		String text = ((TextView) screen.getView().findViewById(R.id.top_view_text)).getText() + ":";
		for (Object item : items(list(screen.getView()))) {
			// A goods item adds its name and a comma, and any other item adds "+". Topic, brand
			// and voucher lists therefore compare by count only.
			text += item instanceof SIMPLEGOODS ? ((SIMPLEGOODS) item).name + "," : "+";
		}
		return text;
	}

	@Test
	public void eachListShowsTheNextPageItLoads() throws Exception {
		// ten more goods like goods 4 (爱他美, 奶粉, 满199减20, topic 1, voucher 1), ten more man jian and
		// flash-sale topics, 18 more 名品专柜 brands: a second page for each list (包邮 has one)
		JSONArray goods = server.data().list("catalog", "goods");
		JSONObject topics = server.data().section("topic");
		// The 18 passes add brands 1, 2 and 3 in turn (1 + i % 3). The first ten passes also add
		// goods 101–110 and repeat the first man jian and flash-sale entries.
		for (int i = 0; i < 18; i++) {
			topics.getJSONObject("mpzg").getJSONArray("brands").put(1 + i % 3);
			if (i < 10) {
				// Copying through toString gives each new good its own object, built from catalog
				// entry 3 with a new goods_id.
				goods.put(new JSONObject(goods.getJSONObject(3).toString()).put("goods_id", 101 + i));
				topics.getJSONArray("topics").getJSONObject(0).getJSONArray("goods").put(101 + i);
				server.data().list("bonus", "activities").getJSONObject(0).getJSONArray("goods").put(101 + i);
				topics.getJSONObject("manjian").getJSONArray("ad").put(topics.getJSONObject("manjian").getJSONArray("ad").get(0));
				server.data().list("xstm", "advert").put(server.data().list("xstm", "advert").get(0));
			}
		}
		startMain();
		BaseFragment[] screens = { new BaoYouTopicFragment(), new BrandGoodsListFragment(main, 2),
				new CategoryGoodsListFragment(main, 21), new TopicGoodsListFragment(1, "花王专场", 4, -1L),
				new SearchResultFragment(FILTER.fromJson(new JSONObject("{brand_id: '2'}")), "爱他美"),
				new BonusGoodsListFragment(voucher()), new ManJianTopicGoodsListFragment("满199减20", 1),
				new ManJianTopicFragment(), new XSTMTopicFragment(), new MPZGTopicFragment(), new MPZGTopicFragment1() };
		for (BaseFragment screen : screens) {
			ListView list = show(screen);
			// rows includes the headers and the footer, and the last row is the load-more footer
			// clicked next.
			int rows = list.getAdapter().getCount();
			boolean[] told = { false };
			list.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					told[0] = true;
				}
			});
			((ViewGroup) list.getAdapter().getView(rows - 1, null, list)).getChildAt(0).performClick();
			// Any growth in the adapter count means the next page has arrived.
			assertTrue(waitFor(() -> list.getAdapter().getCount() > rows));
			// the list is told of the rows its adapter has now
			assertTrue(screen.getClass().getSimpleName(), told[0]);
		}
	}

	@Test
	public void aScreenWhoseViewIsMadeAgainShowsWhatItHadLoaded() throws Exception {
		startMain();
		BaseFragment[] screens = { new BonusGoodsListFragment(voucher()), new ManJianTopicFragment(), new XSTMTopicFragment(),
				new BaoYouTopicFragment() };
		FragmentManager fragments = main.getSupportFragmentManager();
		for (BaseFragment screen : screens) {
			show(screen);
			String before = shown(screen);
			// Detaching and then attaching destroys and re-creates the fragment's view while
			// keeping the same fragment instance. Each executePendingTransactions makes its step
			// finish before the next one.
			fragments.beginTransaction().detach(screen).commit();
			fragments.executePendingTransactions();
			fragments.beginTransaction().attach(screen).commit();
			fragments.executePendingTransactions();
			// The re-created view must render the same title and items as before.
			assertEquals(before, shown(screen));
		}
		// 包邮 still shows its single topic after its view is re-created.
		assertEquals(1, items((ListView) screens[3].getView().findViewById(R.id.topic_listview)).size());
	}

	@Test
	public void screensComeBackWhenTheSystemRecreatesThem() throws Exception {
		startMain();
		BaseFragment[] screens = { new BrandGoodsListFragment(main, 3), new TopicGoodsListFragment(main, 2, 4),
				new CategoryGoodsListFragment(main, 21), new ManJianTopicGoodsListFragment("满199减20", 1),
				new BonusGoodsListFragment(voucher()), new SearchResultFragment(FILTER.fromJson(new JSONObject("{keywords: '花王'}")), "花王") };
		Map<Class<?>, String> before = new HashMap<Class<?>, String>();
		for (BaseFragment screen : screens) {
			show(screen);
			// An unset title makes the string start with ":", so this waits until the title is
			// shown.
			assertTrue(waitFor(() -> !shown(screen).startsWith(":")));
			before.put(screen.getClass(), shown(screen));
		}

		// recreate builds a new main activity whose fragments are restored by the framework, so
		// main must be read again.
		controller.recreate();
		main = controller.get();
		for (Fragment screen : main.getSupportFragmentManager().getFragments()) {
			// Null entries are skipped. Each restored screen is matched to its saved string by
			// class, and that entry is removed.
			String was = screen == null ? null : before.remove(screen.getClass());
			if (was != null) {
				assertTrue(was, waitFor(() -> screen.getView() != null && was.equals(shown(screen))));
			}
		}
		// An empty map shows that every screen came back.
		assertTrue(before.isEmpty());
	}
}
