/*
 * Claims a voucher type for the logged-in user. It builds one request from the shared SESSION's
 * JSON and the given type_id, then posts it to RECEIVE_BONUS with no callback of its own.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.braneza.BeeFramework.model.BaseModel;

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
		JSONObject requestJsonObject = new JSONObject();
		try {
			// If SESSION's uid and sid were never filled in, this puts an empty object, because
			// put with a null value removes the key.
			requestJsonObject.put("session", SESSION.getInstance().toJson());
			requestJsonObject.put("type_id", type_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.RECEIVE_BONUS, requestJsonObject, false, null);
	}
}
