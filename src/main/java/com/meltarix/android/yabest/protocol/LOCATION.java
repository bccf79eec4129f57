/*
 * Holds four region ids; fromJson stores "" for missing keys, and toJson leaves out any field
 * still null, as it is by default.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LOCATION")
public class LOCATION{
	@Column(name = "country_id")
	public String country_id = null;
	@Column(name = "province_id")
	public String province_id = null;
	@Column(name = "city_id")
	public String city_id = null;
	@Column(name = "district_id")
	public String district_id = null;

	public static LOCATION fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		LOCATION item = new LOCATION();

		item.country_id = jsonObject.optString("country_id");
		item.province_id = jsonObject.optString("province_id");
		item.city_id = jsonObject.optString("city_id");
		item.district_id = jsonObject.optString("district_id");

		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();

		item.put("country_id", country_id);
		item.put("province_id", province_id);
		item.put("city_id", city_id);
		item.put("district_id", district_id);

		return item;
	}
}
