/*
 * Marks a JSON response with whether another page of items is expected.
 */
package com.external.activeandroid.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * 用于在json中加入有无更多数据,逻辑为将当前的jsonArray和pageCount比较，若相等则表示有更多数据，否则表示无更多数据
	 * 
	 * @param goodsJSONArray
	 * @param jsonObject
	 * @param pageCount
	 * @throws JSONException
	 */
	public static void addHasMore(JSONArray goodsJSONArray,
			JSONObject jsonObject, int pageCount) throws JSONException {
		boolean has_more_item = false;
		if (goodsJSONArray == null) {
			has_more_item = false;
		} else if (goodsJSONArray.length() == pageCount) {
			has_more_item = true;
		}

		// An existing paginated object keeps its other fields and has only more overwritten;
		// otherwise a new object holding just more is attached.
		JSONObject paginated = jsonObject.optJSONObject("paginated");
		if (paginated == null) {
			JSONObject newPaginated = new JSONObject();
			newPaginated.put("more", (has_more_item ? 1 : 0));
			jsonObject.putOpt("paginated", newPaginated);
		} else {
			paginated.put("more", (has_more_item ? 1 : 0));
		}
	}
}
