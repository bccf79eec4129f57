/*
 * Every request carries the SESSION's json and goes out through reply(). Its callback first hands
 * the raw reply to the base callback, then has succeed stop a null reply or a succeed other than
 * 1, toasting error_desc for the latter. On success, the request's own Reply stores its part of
 * the data in order_list with paginated, order_detail or express_list, and only then does
 * OnMessageResponse tell the listeners, so they read fresh fields. Pay, cancel, confirm and review
 * store nothing and only pass the reply on.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.EXPRESS;
import com.meltarix.android.yabest.protocol.GOODORDER;
import com.meltarix.android.yabest.protocol.ORDERDETAIL;
import com.meltarix.android.yabest.protocol.PAGINATED;
import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.ToastView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户的订单：按类型分页取订单（order_list），付款、取消订单、确认收货，订单详情，物流，晒单。
 * Only a successful reply reaches the listeners; a failed one shows the server's reason.
 */
public class OrderModel extends BaseModel {

	public ArrayList<GOODORDER> order_list = new ArrayList<GOODORDER>();
	public PAGINATED paginated;
	public ORDERDETAIL order_detail;
	public ArrayList<EXPRESS> express_list = new ArrayList<EXPRESS>();

	public static final int PAGE_COUNT = 10;

	public OrderModel(Context context) {
		super(context);
	}

	/** The first page of the orders of type (all, await_pay, await_ship, shipped). */
	public void getOrder(String type) {
		fetchOrder(type, 1);
	}

	/** The page after the orders already in order_list, added to it. */
	public void getOrderMore(String type) {
		// Example: 25 orders held give ceil(2.5)+1 = page 4, 30 give page 4, and none gives page
		// 1, which then clears the list as getOrder does.
		fetchOrder(type, (int) Math.ceil(order_list.size() * 1.0 / PAGE_COUNT) + 1);
	}

	private void fetchOrder(String type, final int page) {
		PAGINATION pagination = new PAGINATION();
		pagination.page = page;
		pagination.count = PAGE_COUNT;
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		send(ProtocolConst.ORDER_LIST, requestJsonObject, false, reply(new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				// page is fixed when the request is sent. Page 1 clears the list so a refresh
				// replaces it, and any later page appends.
				if (page == 1) {
					order_list.clear();
				}
				JSONArray data = jo.optJSONArray("data");
				// A reply without a data array adds nothing, and on page 1 it leaves the list
				// empty.
				for (int i = 0; data != null && i < data.length(); i++) {
					order_list.add(GOODORDER.fromJson(data.getJSONObject(i)));
				}
				// Each page's reply overwrites paginated.
				paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
			}
		}));
	}

	/** Asks for the order's pay page; the reply's data is its html. */
	public void orderPay(int order_id) {
		send(ProtocolConst.ORDER_PAY, orderRequest(order_id), false, reply(null));
	}

	public void orderCancle(int order_id) {
		send(ProtocolConst.ORDER_CANCLE, orderRequest(order_id), false, reply(null));
	}

	public void affirmReceived(int order_id) {
		send(ProtocolConst.AFFIRMRECEIVED, orderRequest(order_id), false, reply(null));
	}

	public void getOrderDetail(int order_id) {
		send(ProtocolConst.ORDER_DETAIL, orderRequest(order_id), false, reply(new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				order_detail = ORDERDETAIL.fromJson(jo.optJSONObject("data"));
			}
		}));
	}

	/** The tracking lines of the parcel sent under express_sn. */
	public void getExpress(String express_sn) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("express_sn", express_sn);
		} catch (JSONException e) {
		}
		send(ProtocolConst.ORDER_EXPRESS, requestJsonObject, false, reply(new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				express_list.clear();
				JSONArray data = jo.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					express_list.add(EXPRESS.fromJson(data.getJSONObject(i)));
				}
			}
		}));
	}

	/** 晒单：the review of one good of the order. */
	public void sunOrder(int order_id, int goods_id, String title, String content) {
		JSONObject requestJsonObject = orderRequest(order_id);
		try {
			requestJsonObject.put("goods_id", goods_id);
			requestJsonObject.put("title", title);
			requestJsonObject.put("content", content);
		} catch (JSONException e) {
		}
		send(ProtocolConst.ORDER_REVIEW, requestJsonObject, false, reply(null));
	}

	/**
	 * Shared body of the order-level requests, holding the session plus order_id; sunOrder adds
	 * its own fields to it.
	 */
	private JSONObject orderRequest(int order_id) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("order_id", order_id);
		} catch (JSONException e) {
		}
		return requestJsonObject;
	}

	/**
	 * A callback that lets onSucceed (if any) take a successful reply, then hands it on to the
	 * listeners; a failed one stops at the toast of succeed.
	 */
	private BeeCallback<JSONObject> reply(final Reply onSucceed) {
		return new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// When succeed returns false nothing further happens: neither onSucceed nor
					// the listeners hear of the reply.
					if (succeed(url, jo, status)) {
						if (onSucceed != null) {
							onSucceed.succeeded(jo);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private boolean succeed(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The base callback sees every reply, including null and failed ones, before the status is
		// checked.
		callback(url, jo, status);
		if (jo == null) {
			return false;
		}
		// getJSONObject throws when status is missing. reply's callback catches and prints the
		// exception, so that reply reaches no listener.
		STATUS responseStatus = STATUS.fromJson(jo.getJSONObject("status"));
		if (responseStatus.succeed != 1) {
			new ToastView(mContext, responseStatus.error_desc).show();
			return false;
		}
		return true;
	}
}
