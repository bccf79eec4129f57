/*
 * Carries one code string to and from JSON; fromJson returns null for null input and stores ""
 * when code is missing.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class CODEVALID extends Model {
	public String code;

	public static CODEVALID fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		CODEVALID item = new CODEVALID();
		item.code = jsonObject.optString("code");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("code", code);
		return item;
	}
}
