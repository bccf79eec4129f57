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
 * 修改密码：{old_password, new_password} 和登录会话发到 CHANGEPASSWORD。A refusal (a wrong old
 * password) toasts the server's reason; every reply goes to the listeners.
 */
public class ChangePassWordModel extends BaseModel {

	public ChangePassWordModel(Context context) {
		super(context);
	}

	public void changePassword(JSONObject js) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChangePassWordModel.this.callback(url, jo, status);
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

		try {
			js.put("session", SESSION.getInstance().toJson());
		} catch (JSONException e) {
		}
		send(ProtocolConst.CHANGEPASSWORD, js, false, cb);
	}
}
