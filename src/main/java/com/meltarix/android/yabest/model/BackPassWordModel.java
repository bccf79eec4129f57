package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.ErrorUtils;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码，不需要登录：先给账号绑定的手机发验证码（action sendVerifycode），再凭验证码设新密码
 * （action modifyPass），都发到 BACKPASSWORD。A failed status toasts the server's reason; every
 * reply goes to the listeners.
 */
public class BackPassWordModel extends BaseModel {

	public BackPassWordModel(Context context) {
		super(context);
	}

	/** {action: sendVerifycode, phone_number} */
	public void FindPassWord(JSONObject js) {
		send(js);
	}

	/** {action: modifyPass, phone_number, verify_code, new_password} */
	public void confirmPassWord(JSONObject js) {
		send(js);
	}

	private void send(JSONObject js) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BackPassWordModel.this.callback(url, jo, status);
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

		send(ProtocolConst.BACKPASSWORD, js, false, cb);
	}
}
