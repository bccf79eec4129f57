/*
 * Tests the home tab of the main screen that the base class starts, using the server's home data.
 * It covers the banner, activity buttons, topics and goods list, then load-more, the banner timer
 * and search. It also covers the drawers, opening a good, and adding to the cart when signed out,
 * when signed in, and for a good with a specification to choose. goodsCell() returns a goods row
 * by data position, and search() types into the search box and taps its button. Tests change
 * server.data() before startMain to shape replies, and read it afterwards to see what requests
 * changed.
 */
package com.meltarix.android.yabest.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AbstractAjaxCallback;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.MainScreenTestBase;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.SpecificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends MainScreenTestBase {

	private View goodsCell(int position) {
		ListView list = list(screen());
		// Position counts from the first data row. Passing no convertView inflates a fresh row.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private void search(String text) {
		((EditText) screen().findViewById(R.id.search_input)).setText(text);
		screen().findViewById(R.id.search_search).performClick();
	}

	@Test
	public void showsTheServersBannerButtonsTopicsAndGoods() throws Exception {
		startMain();
		ViewPager banner = (ViewPager) screen().findViewById(R.id.banner_viewpager);
		// Once the reply arrives, the banner's page count must equal the length of the home player
		// list.
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == server.data().list("home", "player").length()));
		assertEquals(4, ((ViewGroup) screen().findViewById(R.id.home_activities)).getChildCount());
		assertEquals(2, items((ListView) screen().findViewById(R.id.topic_listview)).size());
		// The home goods list is looked up as full goods records, so their first goods_name can be
		// compared with the first row shown.
		JSONArray home = server.data().goods(server.data().list("home", "goods"));
		assertEquals(10, goodsShown().size());
		assertEquals(home.getJSONObject(0).getString("goods_name"), goodsShown().get(0));
		// The header count is saved to check that the second start does not add header views
		// again.
		int headers = list(screen()).getHeaderViewsCount();

		// a second start shows the first one's cache, then the server's reply (a button fewer now)
		controller.pause().stop().destroy();
		// Dropping the fourth middle button makes the reply differ from the cache, which still has
		// four buttons.
		server.data().list("home", "middle_button").remove(3);
		startMain();
		ViewGroup buttons = (ViewGroup) screen().findViewById(R.id.home_activities);
		assertTrue(waitFor(() -> buttons.getChildCount() == 3));
		// An unchanged header count after both the cache and the reply shows that headers are not
		// added twice.
		assertEquals(headers, list(screen()).getHeaderViewsCount());
	}

	@Test
	public void loadMoreAddsTheNextPage() throws Exception {
		startMain();
		// Waits until no AQuery request is active, so the observer below sees only the load-more
		// change.
		assertTrue(waitFor(() -> AbstractAjaxCallback.getActiveCount() == 0));
		ListView list = list(screen());
		boolean[] told = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// The adapter's last row is the load-more footer, and its first child is the button.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		// The first page shows 10 goods, and the next page brings the total to 12.
		assertTrue(waitFor(() -> goodsShown().size() == 12));
		// the list is told of the rows its adapter has now
		assertTrue(told[0]);
	}

	@Test
	public void theBannerStopsTurningWhenTheScreenIsDestroyed() throws Exception {
		startMain();
		ViewPager banner = (ViewPager) screen().findViewById(R.id.banner_viewpager);
		// the player turns the first page 6 s + 3 s after the screen starts, then one every 3 s
		Thread.sleep(6500);
		// The 6.5 s real sleep plus 3 s of looper time cover the 6 s + 3 s before the first turn,
		// so the banner is on page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());
		controller.pause().stop().destroy();
		// Another 3 s of looper time after destroy must leave the banner on page 1. A timer still
		// running would have turned it to page 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());
	}

	@Test
	public void emptySearchToastsAndTextSearchShowsTheMatchingGoods() throws Exception {
		startMain();
		// Whitespace-only input shows a toast and starts no search.
		search("  ");
		assertEquals("请输入要搜索的商品", toastText());
		search("花王");
		assertTrue(waitFor(() -> goodsShown().size() == 4));
		assertEquals("搜索文字：花王", title());
	}

	@Test
	public void drawerCategoryAndBrandLeadToTheirGoods() throws Exception {
		startMain();
		ListView categories = (ListView) screen().findViewById(R.id.categories_drawer);
		assertTrue(waitFor(() -> items(categories).size() == 3));
		// The header count plus 1 is the second category row.
		categories.getAdapter().getView(categories.getHeaderViewsCount() + 1, null, categories).findViewById(R.id.category_name).performClick();
		// 母婴 and the categories under it: 纸尿裤 (goods 1, 2) and 奶粉 (goods 4, 5, 6)
		assertTrue(waitFor(() -> goodsShown().size() == 5 && goodsShown().contains("爱他美奶粉 3段 800g")));
		assertEquals("搜索分类-母婴", title());

		screen().findViewById(R.id.top_view_back).performClick();
		// Back returns to the home view, and the right category button is awaited because it
		// exists again only then.
		assertTrue(waitFor(() -> screen().findViewById(R.id.rightCategoryButton) != null));
		screen().findViewById(R.id.rightCategoryButton).performClick();
		ListView brands = (ListView) screen().findViewById(R.id.brands_drawer);
		// The brands drawer gets its adapter only after the tap, so the test waits for it.
		assertTrue(waitFor(() -> brands.getAdapter() != null));
		brands.getAdapter().getView(brands.getHeaderViewsCount(), null, brands).findViewById(R.id.branditem_photo).performClick();
		assertTrue(waitFor(() -> goodsShown().size() == 4));
		assertEquals("搜索品牌-花王", title());
	}

	@Test
	public void aGoodsCellOpensThatGood() throws Exception {
		startMain();
		goodsCell(1).findViewById(R.id.good_item_one).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), started.getComponent().getClassName());
		// The second goods row opens good 4.
		assertEquals(4, started.getIntExtra("good_id", 0));
	}

	@Test
	public void addingToCartSignedOutOpensLogin() throws Exception {
		startMain();
		goodsCell(0).findViewById(R.id.addto_shopping_cart).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addingToCartRaisesTheCartTabsCount() throws Exception {
		signIn();
		startMain();
		TextView count = (TextView) main.findViewById(R.id.shopping_cart_num);
		// The cart count stays hidden while the cart is empty.
		assertTrue(waitFor(() -> count.getVisibility() == View.GONE));
		goodsCell(0).findViewById(R.id.addto_shopping_cart).performClick();
		// The server keeps carts by user id, and user 1's array is expected to get the new line.
		JSONArray cart = server.data().section("cart").getJSONArray("1");
		assertTrue(waitFor(() -> cart.length() == 1));
		assertEquals(1, cart.getJSONObject(0).getInt("goods_id"));
		assertTrue(waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString())));
	}

	@Test
	public void aGoodWithASpecificationIsAddedAfterChoosingIt() throws Exception {
		startMain();
		// Signing in after startMain means add-to-cart runs with the new session on an already
		// shown screen.
		signIn();
		goodsCell(1).findViewById(R.id.addto_shopping_cart).performClick();
		// The specification screen is started later than the click, so its start is awaited.
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecificationActivity.class.getName(), started.getComponent().getClassName());
		// No cart line exists for user 1 until a specification is chosen.
		assertTrue(!server.data().section("cart").has("1"));

		SpecificationActivity choice = Robolectric.buildActivity(SpecificationActivity.class, started).setup().get();
		ViewGroup values = (ViewGroup) choice.findViewById(R.id.specification_value);
		// The first value starts selected. Tapping the second value, 1200g, moves the selection to
		// it.
		assertTrue(values.getChildAt(0).isSelected());
		assertEquals("1200g", ((TextView) values.getChildAt(1)).getText().toString());
		values.getChildAt(1).performClick();
		assertTrue(values.getChildAt(1).isSelected() && !values.getChildAt(0).isSelected());
		choice.findViewById(R.id.add_to_cart).performClick();
		assertTrue(waitFor(choice::isFinishing));
		JSONObject line = server.data().section("cart").getJSONArray("1").getJSONObject(0);
		assertEquals(4, line.getInt("goods_id"));
		// The cart line holds good 4 with spec [42], the id of the value chosen.
		assertEquals("[42]", line.getJSONArray("spec").toString());
	}
}
