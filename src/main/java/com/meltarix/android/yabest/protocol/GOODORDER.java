package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单。Serializable, since the whole order travels as an intent extra to the 晒单 screens.
 */
@Table(name = "GOODORDER")
public class GOODORDER extends Model implements Serializable {

	@Column(name = "order_id")
	public int order_id;

	/**订单编号*/
	@Column(name = "order_sn")
	public String order_sn;

	/**
	 * 下单时间, kept as the server's text. TradeAdapter splits it on spaces and also parses it
	 * as yyyy-MM-dd HH:mm:ss, which gives null for text in another form.
	 */
	@Column(name = "order_time")
	public String order_time;

	/**带货币符号的总价*/
	@Column(name = "total_fee")
	public String total_fee;

	/**
	 * Starts empty rather than null. A missing "goods_list" array leaves it empty.
	 */
	public ArrayList<ORDER_GOODS_LIST> goods_list = new ArrayList<ORDER_GOODS_LIST>();

	/**支付和物流信息，缺少时为 null*/
	@Column(name = "order_info")
	public ORDER_INFO order_info;

	public GOODORDER() {

	}

	public static GOODORDER fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		GOODORDER item = new GOODORDER();
		item.order_id = jsonObject.optInt("order_id");
		item.order_sn = jsonObject.optString("order_sn");
		item.order_time = jsonObject.optString("order_time");
		item.total_fee = jsonObject.optString("total_fee");
		JSONArray array = jsonObject.optJSONArray("goods_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject subItemObject = array.getJSONObject(i);
				item.goods_list.add(ORDER_GOODS_LIST.fromJson(subItemObject));
			}
		}
		item.order_info = ORDER_INFO.fromJson(jsonObject.optJSONObject("order_info"));
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		JSONArray jsArray = new JSONArray();
		item.put("order_id", order_id);
		item.put("order_sn", order_sn);
		item.put("order_time", order_time);
		item.put("total_fee", total_fee);
		for (int i = 0; i < goods_list.size(); i++) {
			jsArray.put(goods_list.get(i).toJson());
		}
		item.put("goods_list", jsArray);
		if (order_info != null) {
			item.put("order_info", order_info.toJson());
		}
		return item;
	}
}
