/*
 * Holds one category's details, fetched by the id fixed at construction; each reply's data object
 * replaces it whole.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.CATEGORY;
import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个分类的信息（分类商品页的标题）
 */
public class CategoryInfoModel extends BaseModel {

	private int categoryId;
	private CATEGORY category = null;

	public CategoryInfoModel(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
	}

	/** null until the category has arrived. */
	public CATEGORY GetCategory() {
		return category;
	}

	/**
	 * Calling again fetches again, and GetCategory keeps returning the previous category, or null
	 * before any, until the reply is handled.
	 */
	public void fetchCategory() {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("category_id", categoryId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.CATEGORYINFO, requestJsonObject, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				category = CATEGORY.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
