/*
 * The paging part of a list reply: the total item count, this page's count, and a more flag. It
 * maps them to and from JSON under the same keys.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页结果
 */
@Table(name = "PAGINATED")
public class PAGINATED extends Model {

	/**总条数*/
	@Column(name = "total")
	public int total;

	/**本页条数*/
	@Column(name = "count")
	public int count;

	/**1 还有下一页，0 没有*/
	@Column(name = "more")
	public int more;

	public PAGINATED() {

	}

	/**
	 * Returns null for a null object. A missing more reads as 0, no further page.
	 */
	public static PAGINATED fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PAGINATED item = new PAGINATED();
		// Missing totals read as 0, so an absent paging block gives total 0 and count 0.
		item.total = jsonObject.optInt("total");
		item.count = jsonObject.optInt("count");
		item.more = jsonObject.optInt("more");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		// All three fields are ints, so every key is always written.
		item.put("total", total);
		item.put("count", count);
		item.put("more", more);
		return item;
	}
}
