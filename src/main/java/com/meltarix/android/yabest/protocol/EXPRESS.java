/*
 * One tracking entry: a time and a message. The class only parses them from JSON and offers no way
 * to write them back.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流跟踪的一条记录
 */
@Table(name = "EXPRESS")
public class EXPRESS extends Model {

	/**时间*/
	@Column(name = "time")
	public String time;

	/**物流信息*/
	@Column(name = "context")
	public String context;

	public EXPRESS() {

	}

	public static EXPRESS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		EXPRESS item = new EXPRESS();
		// Both values are kept as the server's text, unparsed. Missing keys become "".
		item.time = jsonObject.optString("time");
		item.context = jsonObject.optString("context");
		return item;
	}
}
