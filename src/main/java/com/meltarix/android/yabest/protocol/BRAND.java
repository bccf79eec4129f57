/*
 * A brand's id, name and picture URL. They are read from and written to JSON under their own field
 * names, and the Table and Column annotations map the same fields to the BRAND table.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌
 */
@Table(name = "BRAND")
public class BRAND extends Model {

	@Column(name = "brand_id")
	public int brand_id;

	/**品牌名称*/
	@Column(name = "brand_name")
	public String brand_name;

	/**品牌图片地址*/
	@Column(name = "url")
	public String url;

	public BRAND() {

	}

	/**
	 * Returns null for a null object. A missing brand_id reads as 0, and missing text keys read as
	 * "".
	 */
	public static BRAND fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		BRAND item = new BRAND();
		item.brand_id = jsonObject.optInt("brand_id");
		item.brand_name = jsonObject.optString("brand_name");
		item.url = jsonObject.optString("url");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// A null name or url is left out of the output, because put with null removes the key.
		item.put("brand_id", brand_id);
		item.put("brand_name", brand_name);
		item.put("url", url);
		return item;
	}
}
