/*
 * An order's payment and shipping details: id, number, amount due, payment subject, and the
 * express number and company. It is Serializable because it travels inside GOODORDER, and it maps
 * to and from JSON under the same keys.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单的支付和物流信息
 */
@Table(name = "ORDER_INFO")
public class ORDER_INFO extends Model implements Serializable {

	@Column(name = "order_id")
	public int order_id;

	/**订单编号*/
	@Column(name = "order_sn")
	public String order_sn;

	/**应付金额*/
	@Column(name = "order_amount")
	public String order_amount;

	/**支付时显示的订单标题*/
	@Column(name = "subject")
	public String subject;

	/**快递单号*/
	@Column(name = "Express_sn")
	public String Express_sn;

	/**快递公司*/
	@Column(name = "Express_name")
	public String Express_name;

	public ORDER_INFO() {

	}

	public static ORDER_INFO fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ORDER_INFO item = new ORDER_INFO();
		// A missing order_id reads as 0, and missing text keys read as "".
		item.order_id = jsonObject.optInt("order_id");
		item.order_sn = jsonObject.optString("order_sn");
		// The amount stays as the server's text and is not parsed into a number.
		item.order_amount = jsonObject.optString("order_amount");
		item.subject = jsonObject.optString("subject");
		// The keys start with a capital E and must match exactly, since JSON keys are
		// case-sensitive.
		item.Express_sn = jsonObject.optString("Express_sn");
		item.Express_name = jsonObject.optString("Express_name");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// Null text fields are left out of the output, because put with null removes the key.
		item.put("order_id", order_id);
		item.put("order_sn", order_sn);
		item.put("order_amount", order_amount);
		item.put("subject", subject);
		item.put("Express_sn", Express_sn);
		item.put("Express_name", Express_name);
		return item;
	}
}
