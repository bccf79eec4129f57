package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品筛选条件
 */
@Table(name = "FILTER")
public class FILTER extends Model {

	/**搜索关键字*/
	@Column(name = "keywords")
	public String keywords;

	/**分类id*/
	@Column(name = "category_id")
	public String category_id;

	/**品牌id*/
	@Column(name = "brand_id")
	public String brand_id;

	/**价格区间*/
	@Column(name = "price_range")
	public PRICE_RANGE price_range;

	public FILTER() {

	}

	/**
	 * Returns null for a null object. A missing price_range stays null.
	 */
	public static FILTER fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		FILTER item = new FILTER();
		item.keywords = jsonObject.optString("keywords");
		item.category_id = jsonObject.optString("category_id");
		item.brand_id = jsonObject.optString("brand_id");
		item.price_range = PRICE_RANGE.fromJson(jsonObject.optJSONObject("price_range"));
		return item;
	}

	/**
	 * Criteria still null are left out, because put with a null value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("keywords", keywords);
		item.put("category_id", category_id);
		item.put("brand_id", brand_id);
		if (price_range != null) {
			item.put("price_range", price_range.toJson());
		}
		return item;
	}
}
