/*
 * The login session: a user id and a session id. getInstance creates one shared instance the first
 * time it is called and returns that same object afterwards. fromJson builds a separate object and
 * leaves the shared one untouched.
 */
package com.meltarix.android.yabest.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录会话。全局只有一个，登录时写入 uid 和 sid。
 */
@Table(name = "SESSION")
public class SESSION extends Model {

	private static SESSION instance;

	/**用户id*/
	@Column(name = "uid")
	public String uid;

	/**会话id*/
	@Column(name = "sid")
	public String sid;

	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}

	public SESSION() {

	}

	/**
	 * Returns a new SESSION. The shared instance keeps its uid and sid until they are assigned.
	 */
	public static SESSION fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		SESSION item = new SESSION();
		item.uid = jsonObject.optString("uid");
		item.sid = jsonObject.optString("sid");
		return item;
	}

	/**
	 * Before login, uid and sid are null and both keys are left out, giving an empty object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject item = new JSONObject();
		item.put("uid", uid);
		item.put("sid", sid);
		return item;
	}
}
