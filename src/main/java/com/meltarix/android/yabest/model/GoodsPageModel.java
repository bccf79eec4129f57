/*
 * Base for goods lists read a page at a time. A subclass builds its request with request(key,
 * value) and calls fetchPage with its endpoint and the data key its list arrives under. fetchPage
 * writes a pagination object into that request and sends it, and its callback fills goodsList: a
 * first page replaces the list and a later page appends to it. The next page number is taken from
 * goodsList's size when the request is sent, so a second request sent before the first reply lands
 * asks for the same page.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.PAGINATION;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.JSONUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods list read page by page (topic, man jian, category and search goods).
 */
abstract class GoodsPageModel extends BaseModel {

	public ArrayList<SIMPLEGOODS> goodsList = new ArrayList<SIMPLEGOODS>();
	public int PAGE_COUNT = 10;

	GoodsPageModel(Context context) {
		super(context);
	}

	/**
	 * forMore asks for the page after the goods held and appends it, and the listeners get url +
	 * "More"; otherwise page 1 replaces the list. The goods are read from data's listKey array.
	 */
	protected void fetchPage(String url, final String listKey, JSONObject requestJsonObject, final boolean forMore) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodsPageModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							JSONArray goodsJSONArray = jo.optJSONObject("data").optJSONArray(listKey);
							if (!forMore) {
								goodsList.clear();
							}
							for (int i = 0; i < goodsJSONArray.length(); i++) {
								goodsList.add(SIMPLEGOODS.fromJson(goodsJSONArray.getJSONObject(i)));
							}
							JSONUtils.addHasMore(goodsJSONArray, jo, PAGE_COUNT);
						}
						// Listeners get the reply even when its status failed. The "More" suffix
						// is what lets them tell a later page from a first one.
						OnMessageResponse(forMore ? url + "More" : url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		PAGINATION pagination = new PAGINATION();
		// Example: 25 goods held with PAGE_COUNT 10 gives ceil(2.5)+1 = page 4, 20 goods give page
		// 3, and none gives page 1.
		pagination.page = forMore ? (int) Math.ceil(goodsList.size() * 1.0 / PAGE_COUNT) + 1 : 1;
		pagination.count = PAGE_COUNT;
		try {
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		send(url, requestJsonObject, true, cb);
	}

	protected static JSONObject request(String key, Object value) {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put(key, value);
		} catch (JSONException e) {
		}
		return requestJsonObject;
	}
}
