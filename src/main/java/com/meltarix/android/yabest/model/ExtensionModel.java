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
 * 分销：the signed-in user's promotion requests, all through DISTRIBUTION. The action names what
 * is asked (join, exit, a QR code, the downline); the reply's data object carries error_code and
 * error_message, and responseStatus holds the server's verdict on the request itself.
 */
public class ExtensionModel extends BaseModel {

	public STATUS responseStatus;

	public ExtensionModel(Context context) {
		super(context);
	}

	public void applyExtension(String reason, String action, String qrcode_type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ExtensionModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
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
			requestJsonObject.put("reason", reason);
			requestJsonObject.put("action", action);
			requestJsonObject.put("qrcode_type", qrcode_type);
		} catch (JSONException e) {
		}
		send(ProtocolConst.DISTRIBUTION, requestJsonObject, false, cb);
	}
}
