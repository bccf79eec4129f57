/*
 * Sends the caller's request, which must already hold the action and the new phone, unchanged
 * through PersonalInformationModel's send.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * 修改绑定手机：action mobile_phone，发到 CHANGEPERSONALNAME
 */
public class ChangePhoneModel extends PersonalInformationModel {

	public ChangePhoneModel(Context context) {
		super(context);
	}

	public void ChangePhone(JSONObject js) {
		send(js);
	}
}
