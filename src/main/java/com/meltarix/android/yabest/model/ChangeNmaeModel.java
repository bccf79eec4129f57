/*
 * Sends the caller's request, which must already hold the action and the new name, unchanged
 * through PersonalInformationModel's send.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * 修改姓名：action user_name，发到 CHANGEPERSONALNAME
 */
public class ChangeNmaeModel extends PersonalInformationModel {

	public ChangeNmaeModel(Context context) {
		super(context);
	}

	public void changeName(JSONObject js) {
		send(js);
	}
}
