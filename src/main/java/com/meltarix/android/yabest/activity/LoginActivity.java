/*
 * Both the back image and the login button use this activity's onClick, which tells them apart by
 * view id. The login branch checks the fields locally and calls LoginModel.login only when both
 * are filled in. The model's answer arrives in OnMessageResponse, which reads the model's
 * responseStatus to choose between closing the screen and showing the error text. The listener is
 * added in onCreate and removed in onDestroy.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.LoginModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: a user name and a password. A good sign-in closes the screen; otherwise the server's
 * message shows.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private EditText name;
	private EditText password;
	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ImageView back = (ImageView) findViewById(R.id.login_back);
		back.setOnClickListener(this);
		name = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);
		Button login = (Button) findViewById(R.id.login_login);
		login.setOnClickListener(this);
		loginModel = new LoginModel(this);
		loginModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_login:
			// The name is trimmed, so spaces alone count as empty, while the password is sent
			// exactly as typed, spaces included.
			String userName = name.getText().toString().trim();
			String passWord = password.getText().toString();
			// The checks run in order and stop at the first failure, so an empty name shows its
			// toast even when the password is empty too.
			if (userName.equals("")) {
				new ToastView(this, R.string.user_name_cannot_be_empty).show();
			} else if (passWord.equals("")) {
				new ToastView(this, R.string.password_cannot_be_empty).show();
			} else {
				loginModel.login(userName, passWord);
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.SIGNIN)) {
			// Success is judged by the model's responseStatus, not by the jo argument; succeed 1
			// closes the screen and any other value shows error_desc.
			if (loginModel.responseStatus.succeed == 1) {
				finish();
			} else {
				new ToastView(this, loginModel.responseStatus.error_desc).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		loginModel.removeResponseListener(this);
		super.onDestroy();
	}
}
