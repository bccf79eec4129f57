/*
 * Edits the user's name. The field is prefilled from the change_name intent extra, trimmed,
 * checked with VerificationUtil.isUserName and sent through ChangeNmaeModel with action user_name.
 * OnMessageResponse shows the server's message and closes the screen with a fade when error_code
 * is "0".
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
import com.meltarix.android.yabest.model.ChangeNmaeModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.VerificationUtil;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private ImageView back;
	private EditText name_text;
	private Button name_ok;
	private ChangeNmaeModel mModle;
	/**
	 * Rebuilt on every tap of the confirm button, so each request carries only action and
	 * user_name.
	 */
	private JSONObject js;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		initView();
		mModle = new ChangeNmaeModel(this);
		mModle.addResponseListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText("修改姓名");
		name_text = (EditText) findViewById(R.id.name_text);
		name_ok = (Button) findViewById(R.id.name_ok);
		name_ok.setOnClickListener(this);
		String change_name = getIntent().getStringExtra("change_name");
		name_text.setText(change_name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.name_ok:
			js = new JSONObject();
			// Trimming keeps leading and trailing spaces away from both the check and the server.
			String name_txt = name_text.getText().toString().trim();
			// The same hint text is passed to the check and shown in a ToastView when the name is
			// rejected.
			String info = "姓名须为2到20个汉字、字母、数字或下划线";
			boolean valid = VerificationUtil.isUserName(name_txt, info);
			if (valid == false) {
				ToastView tv = new ToastView(this, info);
				tv.show();
			} else {
				try {
					js.put("action", "user_name");
					js.put("user_name", name_txt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mModle.changeName(js);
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
		// Shares the CHANGEPERSONALNAME endpoint with the email and phone screens. Nothing happens
		// unless status.succeed is 1 and data is present.
		if (url.endsWith(ProtocolConst.CHANGEPERSONALNAME)) {
			STATUS status_result = STATUS.fromJson(jo.optJSONObject("status"));
			if (status_result.succeed == 1) {
				JSONObject object = jo.optJSONObject("data");
				if (object != null) {
					String message = object.optString("error_message");
					String error_code = object.optString("error_code");
					Toast.makeText(ChangeNameActivity.this, message,
							Toast.LENGTH_SHORT).show();
					// Any other code leaves the screen open with the server's message shown, so
					// the user can edit and resubmit.
					if (error_code.equals("0")) {
						overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out);
						finish();
					}
				}
			}
		}
	}

}
