/*
 * Tests the order screen of user 1 against the test server's orders. It covers the tab lists,
 * paging, cancelling, confirming receipt, both ways to pay, logistics and the order detail. Before
 * each test a session is registered and the screen is opened. shown waits until the list's wrapped
 * adapter is a different object from the last one seen, then returns its order numbers. For that
 * reason, every tab click or action that reloads the list must be followed by shown. row builds
 * views from that adapter, and state reads an order's state on the server.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.PayDemoActivity;
import com.external.maxwin.view.XListView;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.adapter.TradeAdapter;
import com.meltarix.android.yabest.protocol.SESSION;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.OrderHandlers;
import shopserver.ShopData;

/**
 * The order screen of zhangsan (uid 1) against the server: its four lists and the rows' actions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends ServerTestBase {

	private OrderActivity activity;
	/**
	 * The adapter last returned by shown; comparing against it tells a new reply apart from the
	 * list already seen.
	 */
	private TradeAdapter shownAdapter;

	@Before
	public void signInAndOpen() {
		server.data().sessions.put("sid-order", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid-order";
		activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	private XListView list() {
		return (XListView) activity.findViewById(R.id.trade_list1);
	}

	/** The order numbers of the shown tab once a new list reply is in. */
	private List<String> shown() throws Exception {
		TradeAdapter before = shownAdapter;
		// list() and its adapter can still be null while the screen builds, so both are checked
		// before adapter() unwraps them.
		assertTrue(waitFor(() -> list() != null && list().getAdapter() != null && adapter() != before));
		shownAdapter = adapter();
		List<String> sns = new ArrayList<String>();
		for (int i = 0; i < shownAdapter.getCount(); i++) {
			sns.add(shownAdapter.list.get(i).order_sn);
		}
		return sns;
	}

	private TradeAdapter adapter() {
		// The XListView wraps the trade adapter in a HeaderViewListAdapter for its header and
		// footer, so the real adapter is unwrapped.
		return (TradeAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
	}

	private List<String> tab(int id) throws Exception {
		activity.findViewById(id).performClick();
		return shown();
	}

	private View row(int position) {
		// Rows are built fresh from the adapter rather than taken from the screen, so clicks act
		// on views the adapter has wired.
		return shownAdapter.getView(position, null, list());
	}

	private String state(String orderSn) {
		return ShopData.find(server.data().list("order", "orders"), "order_sn", orderSn).optString("state");
	}

	@Test
	public void eachTabListsTheServersOrdersOfItsType() throws Exception {
		// On opening, the first tab lists the three unpaid orders, newest first.
		assertEquals(Arrays.asList("2024031209300012", "2024031120150011", "2024031012000010"), shown());
		// Marking order ...0010 paid on the server moves it to the top of the ship tab.
		OrderHandlers.paid(server, "2024031012000010");
		assertEquals(Arrays.asList("2024031012000010", "2024030911000009", "2024030816000008"), tab(R.id.trade_radio_ship));
		assertEquals(Arrays.asList("2024030714000007", "2024030609000006"), tab(R.id.trade_radio_receipt));
		// The all tab shows one page of 10 of the 12 orders.
		assertEquals(10, tab(R.id.trade_radio_all).size());

		// The back button opens the main activity.
		activity.findViewById(R.id.order_manage_back1).performClick();
		assertEquals(EcmobileMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOrderTimedWithDashesShowsItsTime() throws Exception {
		shown();
		// The dashed time form is written on the server and the list is reloaded through the all
		// tab; the row then shows the time unchanged after its label.
		ShopData.find(server.data().list("order", "orders"), "order_sn", "2024031209300012").put("order_time", "2024-03-12 09:30:00");
		tab(R.id.trade_radio_all);
		assertEquals("下单时间：2024-03-12 09:30:00", ((TextView) row(0).findViewById(R.id.order_time_text)).getText().toString());
	}

	@Test
	public void loadMoreAddsTheNextPage() throws Exception {
		shown();
		assertEquals(10, tab(R.id.trade_radio_all).size());
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list().getAdapter();
		((ViewGroup) wrapper.getView(wrapper.getCount() - 1, null, list())).getChildAt(0).performClick();
		List<String> all = shown();
		assertEquals(12, all.size());
		assertEquals("2024030110000001", all.get(11));
	}

	@Test
	public void cancelRemovesTheOrder() throws Exception {
		shown();
		// On an unpaid row, trade_item_check cancels the order: the list reloads without it and
		// the server marks it canceled; on the receipt tab the same button opens logistics
		// instead.
		row(0).findViewById(R.id.trade_item_check).performClick();
		assertEquals(Arrays.asList("2024031120150011", "2024031012000010"), shown());
		assertEquals("canceled", state("2024031209300012"));
	}

	@Test
	public void confirmReceiptMovesTheOrder() throws Exception {
		shown();
		tab(R.id.trade_radio_receipt);
		// On the receipt tab, trade_item_ok asks for confirmation; yes finishes the order on the
		// server, and the list reloads with one order left.
		row(0).findViewById(R.id.trade_item_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals(Arrays.asList("2024030609000006"), shown());
		assertEquals("finished", state("2024030714000007"));
	}

	/** Pays the first unpaid order with the choice of MyDialog2; the screen it starts. */
	private Intent pay(int choice) throws Exception {
		shown();
		// On an unpaid row, trade_item_ok opens the payment dialog; the chosen way is clicked
		// before yes2, and the order screen finishes as it starts the pay screen.
		row(0).findViewById(R.id.trade_item_ok).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		dialog.findViewById(R.id.yes2).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void webPayShowsTheServersPayPage() throws Exception {
		Intent intent = pay(R.id.dia_pay_wap);
		Activity page = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
		// The pay page is loaded as HTML data, which must name the order and its amount of 266.00.
		String html = shadowOf((WebView) page.findViewById(R.id.pay_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("2024031209300012") && html.contains("￥266.00"));
	}

	@Test
	public void alipayAnswersUnpaid() throws Exception {
		Intent intent = pay(R.id.dia_pay_zfb);
		Activity alipay = Robolectric.buildActivity(PayDemoActivity.class, intent).setup().get();
		// button1 of the pay screen leads to a message containing the unpaid text, and the
		// server's state stays await_pay.
		alipay.findViewById(android.R.id.button1).performClick();
		assertTrue(((TextView) alipay.findViewById(android.R.id.message)).getText().toString().contains("未付款"));
		assertEquals("await_pay", state("2024031209300012"));
	}

	@Test
	public void logisticsShowsTheTrackingLines() throws Exception {
		shown();
		tab(R.id.trade_radio_receipt);
		row(0).findViewById(R.id.trade_item_check).performClick();
		Activity transport = Robolectric.buildActivity(TransportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		LinearLayout lines = (LinearLayout) transport.findViewById(R.id.transport_item_list);
		// Three tracking lines come from the server; the courier's name and the first line's text
		// are checked.
		assertTrue(waitFor(() -> lines.getChildCount() == 3));
		assertEquals("快递公司：顺丰速运", ((TextView) transport.findViewById(R.id.transport_kuaidi_name)).getText().toString());
		assertEquals("派件员正在为您派件", ((TextView) lines.getChildAt(0).findViewById(R.id.transport_item_context)).getText().toString());
	}

	@Test
	public void theTitleOpensTheDetailAndAGoodItsPage() throws Exception {
		shown();
		View row = row(1);
		// The title of the second unpaid order opens its detail, with a total of 417.00, the
		// unpaid state and two goods.
		row.findViewById(R.id.trade_item_title).performClick();
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		TextView total = (TextView) detail.findViewById(R.id.order_detail_all_money);
		assertTrue(waitFor(() -> total.getText().length() > 0));
		assertEquals("实付款：￥417.00", total.getText().toString());
		assertEquals("订单状态：待付款", ((TextView) detail.findViewById(R.id.order_detail_state)).getText().toString());
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.order_detail_listView)).getChildCount());

		((ViewGroup) row.findViewById(R.id.trade_item_body)).getChildAt(1).performClick();
		assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("good_id", 0));
	}
}
