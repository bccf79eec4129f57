/*
 * Fetches all categories, sending no request body, into categoryArrayList.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.CATEGORY;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部分类，每个带它的子分类（首页抽屉）
 */
public class CategoriesModel extends BaseModel {

	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();

	public CategoriesModel(Context context) {
		super(context);
	}

	public void fetchCategory() {
		post(ProtocolConst.CATEGORY, null, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				JSONArray array = jo.optJSONArray("data");
				// The list is cleared inside the reply, so the old categories stay until the new
				// data array arrives and repeated fetches do not stack duplicates.
				categoryArrayList.clear();
				for (int i = 0; i < array.length(); i++) {
					categoryArrayList.add(CATEGORY.fromJson(array.getJSONObject(i)));
				}
			}
		});
	}
}
