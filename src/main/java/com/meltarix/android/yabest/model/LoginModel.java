/*
 * Sends name and password to SIGNIN. Its callback records the reply's status in responseStatus. On
 * success it also copies the session's uid and sid into the SESSION singleton and the preferences,
 * along with the name and password, and only then tells the listeners.
 */
package com.meltarix.android.yabest.model;

import android.content.Context;

import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.LocalSharedHelper;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in. A good sign-in stores uid and sid in SESSION and in the preferences, with the
 * user's name and password; responseStatus holds the server's verdict.
 */
public class LoginModel extends BaseModel {

	public STATUS responseStatus;

	public LoginModel(Context context) {
		super(context);
	}

	public void login(final String name, final String password) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LoginModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
						// Only a succeed of 1 touches the session, so a refused sign-in leaves the
						// earlier uid and sid in place.
						if (responseStatus.succeed == 1) {
							JSONObject session = jo.optJSONObject("data").optJSONObject("session");
							SESSION.getInstance().uid = session.optString("uid");
							SESSION.getInstance().sid = session.optString("sid");
							LocalSharedHelper.SaveStringToPre(mContext, "uid", SESSION.getInstance().uid);
							LocalSharedHelper.SaveStringToPre(mContext, "sid", SESSION.getInstance().sid);
							LocalSharedHelper.SaveStringToPre(mContext, "name", name);
							LocalSharedHelper.SaveStringToPre(mContext, "passWord", password);
						}
						// Listeners run after the session is stored, so a listener reading SESSION
						// or responseStatus sees this reply's values. A null reply reaches no
						// listener.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("name", name);
			requestJsonObject.put("password", password);
		} catch (JSONException e) {
		}
		send(ProtocolConst.SIGNIN, requestJsonObject, true, cb);
	}
}
