/*
 * Holds one brand's details, fetched by the id fixed at construction and replaced whole by each
 * reply's data object.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.BRAND;
import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个品牌的信息（品牌商品页的标题）
 */
public class BrandModel extends BaseModel {

	private int brandId;
	private BRAND brand = null;

	public BrandModel(Context context, int brandId) {
		super(context);
		this.brandId = brandId;
	}

	/** null until the brand has arrived. */
	public BRAND getBrand() {
		return brand;
	}

	/**
	 * Each call posts brand_id again, and getBrand returns the previous brand, or null, until the
	 * reply has been handled.
	 */
	public void fetchBrand() {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("brand_id", brandId);
		} catch (JSONException e) {
		}
		post(ProtocolConst.BRANDINFO, requestJsonObject, false, new Reply() {
			@Override
			public void succeeded(JSONObject jo) throws JSONException {
				brand = BRAND.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
