/*
 * Fetches the brand list for a category and keeps it in brandList, which each reply's data array
 * replaces.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.BRAND;
import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;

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
		JSONObject requestJsonObject = new JSONObject();
		try {
			// If this put throws, the exception is dropped and the request is sent without
			// category_id.
			requestJsonObject.put("category_id", category_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.BRAND, requestJsonObject, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				JSONArray array = jo.optJSONArray("data");
				// The list is cleared inside the reply rather than before posting, so the old
				// brands stay listed until new ones arrive and a repeated call does not duplicate
				// them.
				brandList.clear();
				for (int i = 0; i < array.length(); i++) {
					brandList.add(BRAND.fromJson(array.getJSONObject(i)));
				}
			}
		});
	}
}
