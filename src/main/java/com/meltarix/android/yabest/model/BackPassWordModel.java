package com.meltarix.android.yabest.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * 找回密码，不需要登录：先给账号绑定的手机发验证码（action sendVerifycode），再凭验证码设新密码
 * （action modifyPass），都发到 BACKPASSWORD。A failed status toasts the server's reason, as
 * PersonalInformationModel does.
 */
public class BackPassWordModel extends PersonalInformationModel {

	public BackPassWordModel(Context context) {
		super(context);
	}

	/** {action: sendVerifycode, phone_number} */
	public void FindPassWord(JSONObject js) {
		send(ProtocolConst.BACKPASSWORD, js);
	}

	/** {action: modifyPass, phone_number, verify_code, new_password} */
	public void confirmPassWord(JSONObject js) {
		send(ProtocolConst.BACKPASSWORD, js);
	}
}
