package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.ErrorUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：查询和各项修改都发到 CHANGEPERSONALNAME，请求的 action 说明做什么（query_userinfo、
 * header_image、user_name、email、mobile_phone、sex），并带上登录会话。A failed status toasts
 * the server's reason; every reply goes to the listeners. No progress dialog: the head photo's
 * upload sends from a thread of its own.
 */
public class PersonalInformationModel extends BaseModel {

	public PersonalInformationModel(Context context) {
		super(context);
	}

	public void getPersonalInformation(JSONObject js) {
		send(js);
	}

	protected void send(JSONObject js) {
		try {
			js.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		send(ProtocolConst.CHANGEPERSONALNAME, js);
	}

	/**
	 * Sends js to url; a failed status toasts the server's reason, and every reply goes to the
	 * listeners. The password models send through here too.
	 */
	protected void send(String url, JSONObject js) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PersonalInformationModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed != 1) {
							ErrorUtils.ShowErrorDialog(mContext, responseStatus.error_code, responseStatus.error_desc);
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		send(url, js, false, cb);
	}
}
