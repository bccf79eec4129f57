/*
 * A paging request: which page to fetch and how many items per page. It maps both to and from
 * JSON.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页请求
 */
@Table(name = "PAGINATION")
public class PAGINATION extends Model {

	/**页码，从1开始*/
	@Column(name = "page")
	public int page;

	/**每页条数*/
	@Column(name = "count")
	public int count;

	public PAGINATION() {

	}

	public static PAGINATION fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PAGINATION item = new PAGINATION();
		// Missing keys read as 0, which is below the first valid page of 1.
		item.page = jsonObject.optInt("page");
		item.count = jsonObject.optInt("count");
		return item;
	}

	/**
	 * Both keys are always written. A page left unset goes out as 0, so callers set it, as
	 * XSTMModel does.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("page", page);
		item.put("count", count);
		return item;
	}
}
