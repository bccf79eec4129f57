package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.BRAND;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌列表（首页抽屉）
 */
public class AllBrandsModel extends BaseModel {

	public ArrayList<BRAND> brandList = new ArrayList<BRAND>();

	public AllBrandsModel(Context context) {
		super(context);
	}

	/**
	 * The brands with goods in the category (and the categories under it); an empty category_id
	 * gives every brand.
	 */
	public void getAllBrand(String category_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AllBrandsModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							JSONArray array = jo.optJSONArray("data");
							brandList.clear();
							for (int i = 0; i < array.length(); i++) {
								brandList.add(BRAND.fromJson(array.getJSONObject(i)));
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("category_id", category_id);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.BRAND).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
