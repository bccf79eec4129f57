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
 * 实名认证：取已存的身份证正反面照片（REQUESTIDCARD），登记已上传到OSS的照片名（UPLOAD_IDENTIFY，
 * action idcard_up 正面、idcard_down 反面）。responseStatus holds the last reply's status; the
 * screen tells the user what a failure means. No progress dialog: uploads report from their own
 * thread.
 */
public class IdentifyModel extends BaseModel {

	public STATUS responseStatus;

	public IdentifyModel(Context context) {
		super(context);
	}

	public void getIdCard() {
		send(ProtocolConst.REQUESTIDCARD, new JSONObject());
	}

	/** {action: idcard_up | idcard_down, idcard_name} */
	public void upload(JSONObject js) {
		send(ProtocolConst.UPLOAD_IDENTIFY, js);
	}

	private void send(String url, JSONObject js) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IdentifyModel.this.callback(url, jo, status);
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

		try {
			js.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		send(url, js, false, cb);
	}
}
