/*
 * Changes the password given the old one. The three fields are checked in order, the new password
 * must pass VerificationUtil.isPwFormat, and the old and new values go to ChangePassWordModel. On
 * a successful reply the new password is stored in local preferences under passWord and the screen
 * closes. It extends Activity directly but still registers as the model's listener in onCreate and
 * removes itself in onDestroy.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.ChangePassWordModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.LocalSharedHelper;
import com.external.activeandroid.util.VerificationUtil;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWordActivity extends Activity implements View.OnClickListener, BusinessResponse {
	
	private EditText password,oldpassword,againpassword;
	private ImageView back;
	private Button change_ok;
	private ChangePassWordModel changeModel;
	/**
	 * Created once and reused; the request carries only old_password and new_password, and each
	 * later attempt overwrites both.
	 */
	private JSONObject js;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		initView();
		changeModel = new ChangePassWordModel(this);
		changeModel.addResponseListener(this);
		js = new JSONObject();
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.change_back);
		back.setOnClickListener(this);
		password = (EditText) findViewById(R.id.change_password);
		oldpassword = (EditText) findViewById(R.id.change_oldpassword);
		againpassword = (EditText) findViewById(R.id.change_againpassword);
		change_ok = (Button) findViewById(R.id.change_ok);
		change_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_back:
			finish();
			break;
		case R.id.change_ok:
			String oldpw = oldpassword.getText().toString();
			String pw = password.getText().toString();
			String againpw = againpassword.getText().toString();
			// Checks stop at the first failure, so an empty old password is reported even when the
			// new entries also differ.
			if (oldpw.equals("")) {
				Toast.makeText(this, "请填写旧密码！", Toast.LENGTH_SHORT).show();
			} else if (pw.equals("")) {
				Toast.makeText(this, "请填写新密码！", Toast.LENGTH_SHORT).show();
			}else if (againpw.equals("")) {
				Toast.makeText(this, "请填写确认新密码！", Toast.LENGTH_SHORT).show();
			} else if (!pw.equals(againpw)) {
				Toast.makeText(this, "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				// The format rule is applied only after both new entries match.
				boolean valid= VerificationUtil.isPwFormat(pw);
				if (valid==false) {
					Toast.makeText(ChangePassWordActivity.this, "密码不符合规则，请重新设置",Toast.LENGTH_SHORT).show();
				} else {
				LocalSharedHelper.ReadStringFromPre(this,"passWord", "error");
				try {
					js.put("old_password", oldpw);
					js.put("new_password", pw);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				changeModel.changePassword(js);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only status.succeed is examined here; no server message is shown, and a failed reply
		// leaves the screen open.
		if (url.endsWith(ProtocolConst.CHANGEPASSWORD)) {
			STATUS res_status = STATUS
					.fromJson(jo.optJSONObject("status"));
			if (res_status.succeed == 1) {
				// Reads the new-password field when the reply arrives rather than the value that
				// was sent, so the field must still hold that text by then.
				LocalSharedHelper.SaveStringToPre(ChangePassWordActivity.this, "passWord", password.getEditableText().toString());
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		changeModel.removeResponseListener(this);
		super.onDestroy();
	}

}
