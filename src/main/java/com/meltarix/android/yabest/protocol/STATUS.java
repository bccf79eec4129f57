/*
 * Maps the status block of a server reply between JSON and an ActiveAndroid row: a success flag,
 * an error code and its text, each under the same key in both directions.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回状态
 */
@Table(name = "STATUS")
public class STATUS extends Model {

	/**1 成功，0 失败*/
	@Column(name = "succeed")
	public int succeed;

	@Column(name = "error_code")
	public int error_code;

	@Column(name = "error_desc")
	public String error_desc;

	public STATUS() {

	}

	/**
	 * Returns null for a null object. A missing succeed reads as 0, a failure.
	 */
	public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		STATUS item = new STATUS();
		item.succeed = jsonObject.optInt("succeed");
		// A reply without error_code gives 0, and one without error_desc gives an empty string
		// rather than null.
		item.error_code = jsonObject.optInt("error_code");
		item.error_desc = jsonObject.optString("error_desc");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("succeed", succeed);
		item.put("error_code", error_code);
		// A null error_desc drops the key from the output instead of writing JSON null, so a
		// reader sees it as missing.
		item.put("error_desc", error_desc);
		return item;
	}
}
