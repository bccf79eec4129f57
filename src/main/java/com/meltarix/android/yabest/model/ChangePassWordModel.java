package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：{old_password, new_password} 和登录会话发到 CHANGEPASSWORD。A refusal (a wrong old
 * password) toasts the server's reason; every reply goes to the listeners.
 */
public class ChangePassWordModel extends PersonalInformationModel {

	public ChangePassWordModel(Context context) {
		super(context);
	}

	public void changePassword(JSONObject js) {
		try {
			js.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		send(ProtocolConst.CHANGEPASSWORD, js);
	}
}
