/*
 * Lets a user reset a forgotten password by phone. First a verification code is requested for the
 * entered number. Then the code and a twice-typed new password are sent to set the new one. Both
 * requests go through BackPassWordModel, and the replies reach OnMessageResponse on one endpoint,
 * where the action field in data tells them apart. A successful code request starts a Timer that
 * feeds mHandler once per second, so the request link counts down and stays disabled. An SMS
 * observer registered in onCreate fills in the code, and onDestroy stops both the observer and the
 * timer.
 */
package com.meltarix.android.yabest.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.BackPassWordModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.SmsContent;
import com.external.activeandroid.util.VerificationUtil;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPassWorkActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private ImageView back_back;
	private EditText back_phoneNo, back_verification_text, back_newPw,
			back_newAginPs;
	private TextView back_verification_ok;
	private Button back_ok;

	/**
	 * Holds the phone number as cleaned and validated for the last code request; the password
	 * change reads the field again instead of using this value.
	 */
	private String phoneNoManage;
	private Timer mTimer;
	public Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private SmsContent content;
	private BackPassWordModel backPassWordModel;
	/**
	 * Rebuilt on each tap, so a code request and a password change never share keys.
	 */
	private JSONObject js;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpassword);
		initView();
		backPassWordModel = new BackPassWordModel(this);
		backPassWordModel.addResponseListener(this);
		// fills the verification code field from incoming SMS
		content = new SmsContent(BackPassWorkActivity.this, new Handler(),
				back_verification_text);
		// Passing true also covers URIs below the SMS root, so changes under the inbox reach the
		// observer too.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
	}

	private void initView() {
		back_back = (ImageView) findViewById(R.id.back_back);
		back_phoneNo = (EditText) findViewById(R.id.back_phoneNo);
		back_verification_ok = (TextView) findViewById(R.id.back_verification_ok);
		back_verification_text = (EditText) findViewById(R.id.back_verification_text);
		back_newPw = (EditText) findViewById(R.id.back_newPw);
		back_newAginPs = (EditText) findViewById(R.id.back_newAginPs);

		back_ok = (Button) findViewById(R.id.back_ok);

		back_verification_ok.setOnClickListener(this);
		back_ok.setOnClickListener(this);
		back_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_verification_ok:
			js = new JSONObject();
			// Spaces are stripped before validation, so a number typed in spaced groups is checked
			// and sent as one unbroken string.
			phoneNoManage = back_phoneNo.getText().toString().replace(" ", "");
			boolean valid = VerificationUtil.isMobileNO(phoneNoManage);
			if (valid == true) {

				try {
					js.put("action", "sendVerifycode");
					js.put("phone_number", phoneNoManage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				backPassWordModel.FindPassWord(js);

			} else {
				Toast.makeText(BackPassWorkActivity.this,
						"手机号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
				// An invalid number clears the field and sends no request.
				back_phoneNo.setText("");
			}
			break;
		case R.id.back_ok:
			js = new JSONObject();
			String newPw = back_newPw.getText().toString();
			String newAginPw = back_newAginPs.getText().toString();
			// Only the two new-password fields are compared. A match sends modifyPass with the
			// phone field re-read without spaces and the code as typed; a mismatch clears both
			// fields.
			if (newPw.equals(newAginPw)) {
				try {
					js.put("action", "modifyPass");
					js.put("phone_number",
							back_phoneNo.getText().toString().replace(" ", ""));
					js.put("verify_code", back_verification_text.getText()
							.toString());
					js.put("new_password", newPw);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				backPassWordModel.confirmPassWord(js);
			} else {
				back_newPw.setText("");
				back_newAginPs.setText("");
				Toast.makeText(BackPassWorkActivity.this, "两次输入不一致，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.back_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Seconds left before another code can be requested. The timer thread decrements it, and it is
	 * reset to 60 on every successful code request.
	 */
	private int countdown = 60;

	private boolean codeSent = false;
	/**
	 * This handler is created on the activity's thread, so the Timer's messages are handled there
	 * and can update views. For example, ticks send 60, 59 ... 1, each shown as the link text. The
	 * 61st tick sends 0, which falls to the last branch: it restores the retry text, re-enables
	 * the link and cancels the timer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				back_verification_ok.setText(msg.what + "");
			} else if (msg.what == 100) {
				Toast.makeText(BackPassWorkActivity.this, "!!!!!!!!!",
						Toast.LENGTH_SHORT).show();
			} else {
				back_verification_ok.setText("重新获取");
				back_verification_ok.setEnabled(true);
				mTimer.cancel();
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both actions share this endpoint. The reply is ignored unless status.succeed is 1 and
		// data is present, and the server's error_message is shown whatever error_code is.
		if (url.endsWith(ProtocolConst.BACKPASSWORD)) {
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				JSONObject dataJsonObject = jo.optJSONObject("data");
				if (dataJsonObject != null) {

					String action = dataJsonObject.optString("action");
					String error_code = dataJsonObject.optString("error_code");
					String error_message = dataJsonObject
							.optString("error_message");
					Toast.makeText(BackPassWorkActivity.this, error_message,
							Toast.LENGTH_SHORT).show();
					// An error_code of "0" means success; a completed password change closes the
					// screen.
					if (action.equals("modifyPass")) {
						if (error_code.equals("0")) {
							finish();
						}
					} else if (action.equals("sendVerifycode")) {
						String error_code1 = dataJsonObject
								.optString("error_code");
						if (error_code1.equals("0")) {
							codeSent = true;
							countdown = 60;
							// countdown once per second until the code can be requested again
							mTimer = new Timer();
							// The first tick comes after one second and then every second.
							// msg.what carries the value before the decrement, so the first
							// message is 60.
							mTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = countdown--;
									mHandler.sendMessage(msg);
								}
							}, 1000, 1000);
							// The link is re-enabled only by the handler when the countdown
							// reaches zero, which blocks repeated code requests until then.
							back_verification_ok.setEnabled(false);
						}
					}

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// stops the SMS watching and the countdown started above
		getContentResolver().unregisterContentObserver(content);
		// The timer exists only after a successful code request, hence the null check.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

}
