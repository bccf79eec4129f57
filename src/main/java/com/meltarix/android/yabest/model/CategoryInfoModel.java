package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.CATEGORY;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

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

	public void fetchCategory() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CategoryInfoModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (STATUS.fromJson(jo.optJSONObject("status")).succeed == 1) {
							category = CATEGORY.fromJson(jo.optJSONObject("data"));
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
			requestJsonObject.put("category_id", categoryId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.CATEGORYINFO).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
