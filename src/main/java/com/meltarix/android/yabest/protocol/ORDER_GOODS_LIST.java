/*
 * One line of an order: goods id, name, quantity, unit price text and picture. It is Serializable
 * because it sits in GOODORDER's goods_list, and Java serialization of that list needs each
 * element to be serializable.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单里的一件商品
 */
@Table(name = "ORDER_GOODS_LIST")
public class ORDER_GOODS_LIST extends Model implements Serializable {

	/**商品id，按文字保存*/
	@Column(name = "goods_id")
	public String goods_id;

	/**商品名称*/
	@Column(name = "name")
	public String name;

	/**购买数量*/
	@Column(name = "goods_number")
	public int goods_number;

	/**带货币符号的单价*/
	@Column(name = "formated_shop_price")
	public String formated_shop_price;

	/**商品图片*/
	@Column(name = "img")
	public PHOTO img;

	public ORDER_GOODS_LIST() {

	}

	/**
	 * Returns null for a null object. PHOTO reads this same object, looking inside a nested "img"
	 * too, so img is never null after parsing.
	 */
	public static ORDER_GOODS_LIST fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ORDER_GOODS_LIST item = new ORDER_GOODS_LIST();
		// optString turns a numeric id into text, for example 42 into "42".
		item.goods_id = jsonObject.optString("goods_id");
		item.name = jsonObject.optString("name");
		// A missing or non-numeric quantity reads as 0.
		item.goods_number = jsonObject.optInt("goods_number");
		item.formated_shop_price = jsonObject.optString("formated_shop_price");
		item.img = PHOTO.fromJson(jsonObject);
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// Null text fields are left out of the output, because put with null removes the key.
		item.put("goods_id", goods_id);
		item.put("name", name);
		item.put("goods_number", goods_number);
		item.put("formated_shop_price", formated_shop_price);
		// The picture is written nested under "img".
		if (img != null) {
			item.put("img", img.toJson());
		}
		return item;
	}
}
