/*
 * Shows a pull-to-refresh list of one order type and turns row actions into server calls.
 * onActivityCreated binds the views, registers this fragment as the listener of a new OrderModel,
 * asks for the first page and builds the Handler that setOrder gives to each TradeAdapter.
 * OnMessageResponse tells replies apart by URL suffix: a list reply rebuilds the adapter, a pay
 * reply opens the payment-method dialog, and a cancel or receipt reply reloads the list.
 * order_info is shared state: the Handler stores the tapped order and the pay dialog later reads
 * it, so a pay message must come before its pay reply.
 */
package com.meltarix.android.yabest.order.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.PayDemoActivity;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.PayWebActivity;
import com.meltarix.android.yabest.activity.TransportActivity;
import com.meltarix.android.yabest.adapter.TradeAdapter;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.GOODORDER;
import com.meltarix.android.yabest.protocol.ORDER_GOODS_LIST;
import com.meltarix.android.yabest.protocol.ORDER_INFO;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearch extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	private OrderModel orderModel;
	private XListView xlistView;
	private TradeAdapter tradeAdapter;
	private TextView title;
	/**
	 * Order of the last GOODORDER the Handler received; the payType 1 branch of the pay dialog
	 * reads its amount, number and subject.
	 */
	ORDER_INFO order_info;
	/**
	 * Order type sent with every getOrder and getOrderMore call from this fragment.
	 */
	private String flag;
	private ImageView back;
	/**
	 * Assigned in onActivityCreated; setOrder attaches it to every new TradeAdapter.
	 */
	public Handler messageHandler;
	/**
	 * Value of selectPayType from the most recent press of the dialog's positive button.
	 */
	private int payType;
	/**
	 * 支付弹框
	 */
	private MyDialog2 mDialog2;
	/**
	 * The order type this list asks the server for and the TradeAdapter flag of its rows; the other
	 * tabs (FragmentMain, FragmentSetting, FragmentFour) set their own.
	 */
	protected String type = "await_pay";
	protected int tradeFlag = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up through the activity in onActivityCreated, which runs after this
		// view has been attached.
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	/**
	 * Empty-state view that setOrder shows in place of the list when no orders came back.
	 */
	private View nullPagerView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("FragmentMain-----------------------");
		nullPagerView = getActivity().findViewById(R.id.null_pager);
		xlistView = (XListView) getActivity().findViewById(R.id.trade_list1);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// The id 1 is passed back to onRefresh and onLoadMore, which ignore it.
		xlistView.setXListViewListener(this, 1);
		flag = getActivity().getIntent().getStringExtra("flag");
		// Every request from this fragment uses type, whatever the intent carried.
		flag = type;
		orderModel = new OrderModel(getActivity());
		// The listener is registered before the first request, so the first list reply reaches
		// OnMessageResponse.
		orderModel.addResponseListener(this);
		orderModel.getOrder(flag);
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 支付
				if (msg.what == 1) {
					// For what 1 to 4, msg.obj must be a GOODORDER, or the cast throws; storing
					// order_info is what lets the later pay reply build PayDemoActivity's extras.
					GOODORDER go = (GOODORDER) msg.obj;
					order_info = go.order_info;
					orderModel.orderPay(order_info.order_id);
					// 取消订单
				} else if (msg.what == 2) {
					GOODORDER go = (GOODORDER) msg.obj;
					order_info = go.order_info;
					// The ORDER_CANCLE reply makes OnMessageResponse reload the list.
					orderModel.orderCancle(order_info.order_id);
				} else if (msg.what == 3) {
					GOODORDER go = (GOODORDER) msg.obj;
					order_info = go.order_info;
					// The AFFIRMRECEIVED reply makes OnMessageResponse reload the list.
					orderModel.affirmReceived(order_info.order_id);
				} else if (msg.what == 4) {
					// Tracking opens locally and makes no server call.
					Intent it = new Intent(getActivity(), TransportActivity.class);
					GOODORDER go = (GOODORDER) msg.obj;
					order_info = go.order_info;
					ArrayList<ORDER_GOODS_LIST> goodslist = go.goods_list;
					String express_sn = null;
					String express_name = null;
					try {
						express_sn = order_info.Express_sn;
						express_name = order_info.Express_name;
					} catch (Exception e) {
					}
					// Both extras stay null if reading them from order_info threw.
					it.putExtra("order_sn", express_sn);
					it.putExtra("order_org", express_name);
					startActivity(it);
				}
			}

		};
	}

	/**
	 * A new adapter is built on every call, so each list reply replaces the rows instead of
	 * updating them; the visibility switch keys on size, e.g. 0 orders shows nullPagerView and
	 * hides the list.
	 */
	public void setOrder() {
		if (orderModel.order_list.size() == 0) {
			nullPagerView.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}else{
			nullPagerView.setVisibility(View.GONE);
			xlistView.setVisibility(View.VISIBLE);
		}
		xlistView.setXListViewListener(this, 1);
		tradeAdapter = new TradeAdapter(getActivity(), orderModel.order_list, tradeFlag);
		xlistView.setAdapter(tradeAdapter);
		tradeAdapter.setHandler(messageHandler);
	}

	@Override
	public void onRefresh(int id) {
		orderModel.getOrder(flag);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks OrderModel for the next page with the same flag; refresh goes back through
		// getOrder.
		orderModel.getOrderMore(flag);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		Resources resource = getActivity().getResources();
		// Both indicators stop for every reply, including pay, cancel and receipt replies.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith(ProtocolConst.ORDER_LIST)) {
			xlistView.setRefreshTime();

			// A more value of 0 means no further page, so pull-to-load is turned off; any other
			// value, e.g. 1, keeps it on.
			if (orderModel.paginated.more == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			setOrder();
		} else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			String dialogTitle = resource.getString(R.string.select_payType);
			// A new dialog is made for each pay reply.
			mDialog2 = new MyDialog2(getActivity(), dialogTitle, "");
			mDialog2.show();
			// payType 2 opens the HTML returned in data, 1 starts PayDemoActivity with the stored
			// order_info, and 0 means no method was picked, which keeps the dialog.
			mDialog2.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog2.dismiss();
					payType = mDialog2.selectPayType();
					if (payType == 2) {
						Intent intent = new Intent(getActivity(), PayWebActivity.class);
						String html = null;
						try {
							// If data is missing, the intent goes out without an html extra.
							html = jo.getString("data");
							intent.putExtra("html", html);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					} else if (payType == 1) {
						Intent it = new Intent(getActivity(), PayDemoActivity.class);
						it.putExtra("pay_totalGoodsPrice", order_info.order_amount);
						it.putExtra("pay_order_number", order_info.order_sn);
						it.putExtra("pay_order_subject", order_info.subject);
						startActivity(it);
					} else if (payType == 0) {
						// The dialog comes back so that a method can be picked.
						Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
						mDialog2.show();
						return;
					}
					// Every payType other than 0 reaches here, so the host activity closes after
					// the payment screen is started.
					getActivity().finish();
				}
			});
			mDialog2.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog2.dismiss();
				}
			});
		} else if (url.endsWith(ProtocolConst.ORDER_CANCLE)) {
			// Reloads with the same flag so the list reflects the changed order.
			orderModel.getOrder(flag);
		} else if (url.endsWith(ProtocolConst.AFFIRMRECEIVED)) {
			orderModel.getOrder(flag);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so the analytics library records time on this page.
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

}
