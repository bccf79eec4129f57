/*
 * Edits the account's bound email. The field is prefilled from the change_email intent extra,
 * checked with VerificationUtil.isEmail and sent through ChangeEmailModel with action email.
 * OnMessageResponse shows the server's message and closes the screen with a fade when error_code
 * is "0". The listener added in onCreate is removed in onDestroy.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.ChangeEmailModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.VerificationUtil;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEmailActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private ImageView back;
	private Button email_ok;
	private EditText email_text;
	private ChangeEmailModel mModel;
	/**
	 * Built once in onCreate and reused; each tap overwrites the same two keys, so a resubmission
	 * sends only the latest email.
	 */
	private JSONObject js;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
		initView();
		mModel = new ChangeEmailModel(this);
		mModel.addResponseListener(this);
		js = new JSONObject();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText("修改绑定邮箱");
		email_ok = (Button) findViewById(R.id.email_ok);
		email_text = (EditText) findViewById(R.id.email_text);
		email_ok.setOnClickListener(this);
		String change_email = getIntent().getStringExtra("change_email");
		email_text.setText(change_email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_ok:
			String email =email_text.getText().toString();
			boolean valid = VerificationUtil.isEmail(email);
			// An invalid address only shows a toast; the field keeps its text so it can be
			// corrected.
			if (valid == false) {
				Toast.makeText(ChangeEmailActivity.this, "邮箱不符合格式",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					js.put("action", "email");
					js.put("email", email);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mModel.changeEmail(js);
			}
			break;
		case R.id.top_view_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Matched by the CHANGEPERSONALNAME suffix, the same endpoint the name and phone screens
		// check. The reply is used only when status.succeed is 1 and a data object is present.
		if (url.endsWith(ProtocolConst.CHANGEPERSONALNAME)) {
			STATUS status_result = STATUS.fromJson(jo.optJSONObject("status"));
			if (status_result.succeed == 1) {
				JSONObject object = jo.optJSONObject("data");
				if (object != null) {
					String message = object.optString("error_message");
					String result_code = object.optString("error_code");
					Toast.makeText(ChangeEmailActivity.this, message,
							Toast.LENGTH_SHORT).show();
					if (result_code.equals("0")) {
						// Sets the fade transition for the finish that follows.
						overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
						finish();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		mModel.removeResponseListener(this);
		super.onDestroy();
	}

}
