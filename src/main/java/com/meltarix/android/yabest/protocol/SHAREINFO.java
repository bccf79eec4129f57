package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享信息。The app reads none of its values yet; ShareInfoQueryModel only keeps the object it
 * got.
 */
@Table(name = "SHAREINFO")
public class SHAREINFO extends Model {

	public SHAREINFO() {

	}

	/**
	 * Returns null for a null object, so a reply without share_info leaves no share info.
	 */
	public static SHAREINFO fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		return new SHAREINFO();
	}
}
