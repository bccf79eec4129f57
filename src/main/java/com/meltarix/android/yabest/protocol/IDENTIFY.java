/*
 * Holds the two ID-card image references and a review-status string for real-name verification,
 * stored as an ActiveAndroid Model row and converted to and from JSON.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**实名认证*/
@Table(name = "IDENTIFY")
public class IDENTIFY extends Model{
	
	@Column(name = "idcard_up")
	public String idcard_up;
	/**
	 * Declared unique, so the table holds at most one row per idcard_down value.
	 */
	@Column(name = "idcard_down", unique = true)
	public String idcard_down;
	/**是否审核中*/
	@Column(name = "is_idcard_checking")
	public String is_idcard_checking;
	
	public static IDENTIFY fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		IDENTIFY item = new IDENTIFY();
		item.idcard_up = jsonObject.optString("idcard_up");
		item.idcard_down = jsonObject.optString("idcard_down");
		// Kept as the raw string; "" when the key is missing.
		item.is_idcard_checking = jsonObject.optString("is_idcard_checking");
		
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("idcard_up", idcard_up);
		item.put("idcard_down", idcard_down);
		item.put("is_idcard_checking", is_idcard_checking);
		
		return item;
	}
}
