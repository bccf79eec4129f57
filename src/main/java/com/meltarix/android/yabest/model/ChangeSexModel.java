/*
 * Sends the caller's request, which must already hold the action and the sex value, unchanged
 * through PersonalInformationModel's send.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * 修改性别：action sex（0保密、1男士、2女士），发到 CHANGEPERSONALNAME
 */
public class ChangeSexModel extends PersonalInformationModel {

	public ChangeSexModel(Context context) {
		super(context);
	}

	public void changeSex(JSONObject js) {
		send(js);
	}
}
