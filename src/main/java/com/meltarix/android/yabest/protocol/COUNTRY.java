/*
 * Holds a country's id, Chinese and English names and image path, with JSON conversion in both
 * directions.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COUNTRY")
public class COUNTRY {
	/** ID */
	@Column(name = "country_id")
	public String country_id = null;

	/** 国家中文名称 */
	@Column(name = "country_name")
	public String country_name = null;

	/** 国家图片路径 */
	@Column(name = "country_img")
	public String country_img = null;

	/** 国家英文名称 */
	@Column(name = "englishname")
	public String englishname;

	public COUNTRY() {

	}

	/**
	 * The id comes last here, though it is the first field.
	 */
	public COUNTRY(String country_name, String country_img, String englishname, String country_id) {

		this.country_name = country_name;
		this.country_img = country_img;
		this.englishname = englishname;
		this.country_id = country_id;

	}

	/**
	 * Missing keys become "" through optString; null input returns null.
	 */
	public static COUNTRY fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		COUNTRY item = new COUNTRY();
		item.country_name = jsonObject.optString("country_name");
		item.country_img = jsonObject.optString("country_img");
		item.englishname = jsonObject.optString("englishname");
		item.country_id = jsonObject.optString("country_id");
		return item;
	}

	/**
	 * Writes into the caller's object and returns that same object; a field still null, as after
	 * the no-argument constructor, leaves its key out, since put with a null value removes the
	 * key.
	 */
	public JSONObject toJson(JSONObject item) throws JSONException {

		item.put("country_name", country_name);
		item.put("country_img", country_img);
		item.put("englishname", englishname);
		item.put("country_id", country_id);

		return item;
	}

	/**
	 * Sets all four keys to "", overwriting any values the object already held.
	 */
	public JSONObject toJsonWithEmptyValue(JSONObject item) throws JSONException {

		item.put("country_name", "");
		item.put("country_img", "");
		item.put("englishname", "");
		item.put("country_id", "");

		return item;
	}
}
