/*
 * Sends the caller's request, which must already hold the action and the new email, unchanged
 * through PersonalInformationModel's send.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * 修改绑定邮箱：action email，发到 CHANGEPERSONALNAME
 */
public class ChangeEmailModel extends PersonalInformationModel {

	public ChangeEmailModel(Context context) {
		super(context);
	}

	public void changeEmail(JSONObject js) {
		send(js);
	}
}
