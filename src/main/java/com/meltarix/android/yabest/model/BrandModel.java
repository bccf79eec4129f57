package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.BRAND;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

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

	public void fetchBrand() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BrandModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							brand = BRAND.fromJson(jo.optJSONObject("data"));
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
			requestJsonObject.put("brand_id", brandId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.BRANDINFO).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
