package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.CATEGORY;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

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
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CategoriesModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							JSONArray array = jo.optJSONArray("data");
							categoryArrayList.clear();
							for (int i = 0; i < array.length(); i++) {
								categoryArrayList.add(CATEGORY.fromJson(array.getJSONObject(i)));
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cb.url(ProtocolConst.CATEGORY).type(JSONObject.class);
		aq.ajax(cb);
	}
}
