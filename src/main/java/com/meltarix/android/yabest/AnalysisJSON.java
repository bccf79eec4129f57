package com.meltarix.android.yabest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析内容 json：一个数组，每项 {"img": 是否图片, "details": 文字或图片地址}
 */
public class AnalysisJSON {

	/**
	 * The rows in file order. Text that is not such an array gives the rows read before the fault.
	 */
	public static List<Content> getContents(String json) {
		List<Content> list = new ArrayList<Content>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				list.add(new Content(item.optString("details"), item.optBoolean("img")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
