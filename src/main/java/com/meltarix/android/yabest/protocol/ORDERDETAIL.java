/*
 * Carries one order's detail as parsed from a server object: identifying and status text, three
 * money strings and a list of line items. Parsing only runs one way, and fromJson builds the line
 * items by handing each goods_list entry to ORDER_GOODS_LIST.fromJson.
 */
package com.meltarix.android.yabest.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：订单的商品、金额和状态（带货币符号的文字）
 */
public class ORDERDETAIL{

	/**订单编号*/
	public String order_sn;

	/**下单时间*/
	public String order_time;

	/**订单状态*/
	public String order_status;

	/**商品金额*/
	public String goods_amount;

	/**运费*/
	public String shipping_fee;

	/**总价*/
	public String total_fee;

	public ArrayList<ORDER_GOODS_LIST> goods_list = new ArrayList<ORDER_GOODS_LIST>();

	public static ORDERDETAIL fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ORDERDETAIL item = new ORDERDETAIL();
		item.order_sn = jsonObject.optString("order_sn");
		item.order_time = jsonObject.optString("order_time");
		item.order_status = jsonObject.optString("order_status");
		item.goods_amount = jsonObject.optString("goods_amount");
		item.shipping_fee = jsonObject.optString("shipping_fee");
		item.total_fee = jsonObject.optString("total_fee");
		JSONArray array = jsonObject.optJSONArray("goods_list");
		// A missing or non-array goods_list leaves the list empty; an entry that is not an object
		// makes getJSONObject throw JSONException, which aborts the whole parse.
		for (int i = 0; array != null && i < array.length(); i++) {
			item.goods_list.add(ORDER_GOODS_LIST.fromJson(array.getJSONObject(i)));
		}
		return item;
	}
}
