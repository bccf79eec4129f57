/*
 * Sends the scanned code with the session to SCAN. The callback turns the reply into the single
 * result string before the listeners run, so a listener reads result for this scan.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码：把扫到的条码或二维码交给服务器查。result is what the screen that opened the scanner
 * reads: "goods_id=<id>" for a good ("goods_id=" when the code names none), "error_code=<code>"
 * for a voucher code (201 had it already, 202 stored, 203 failed, 204 expired or cancelled).
 */
public class ScanModel extends BaseModel {

	public String result = null;

	public ScanModel(Context context) {
		super(context);
	}

	public void lookup(String code) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ScanModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							// A successful status can still carry error_code in data, and when it
							// does it takes precedence over goods_id.
							if (data.has("error_code")) {
								ScanModel.this.result = "error_code=" + data.optString("error_code");
							} else {
								ScanModel.this.result = "goods_id=" + data.optString("goods_id");
							}
						} else {
							// A failed status puts the status's own error_code into result, in the
							// same error_code= form.
							ScanModel.this.result = "error_code=" + responseStatus.error_code;
						}
						// Listeners get the reply whether it succeeded or not. A null reply leaves
						// result as it was and tells nobody.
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
			requestJsonObject.put("code", code);
		} catch (JSONException e) {
		}
		send(ProtocolConst.SCAN, requestJsonObject, false, cb);
	}
}
