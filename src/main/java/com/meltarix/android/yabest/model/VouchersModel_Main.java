package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优惠券（要登录）
 */
public class VouchersModel_Main extends BaseModel {

	public VouchersModel_Main(Context context) {
		super(context);
	}

	public void addBouns(String type_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VouchersModel_Main.this.callback(url, jo, status);
				try {
					if (jo != null) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("type_id", type_id);
		} catch (JSONException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(ProtocolConst.RECEIVE_BONUS).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
