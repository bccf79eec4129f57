/*
 * Shows the distributor screen, which offers either a join application with a reason field or, for
 * existing members, the exit, QR-code and lower-level buttons, chosen by the "isExtension" intent
 * extra. Joining and exiting both call ExtensionModel.applyExtension and differ only in the action
 * string passed. Each is sent only after the user confirms in a dialog. The model reports back
 * through OnMessageResponse, which this activity registers for in onCreate. The QR-code popup
 * starts ExtensionActivity with a qrcode_type extra chosen by the tapped button.
 */
package com.meltarix.android.yabest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.ExtensionModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.external.activeandroid.util.LocalSharedHelper;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.SelectPicPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分销主页面
 */
public class MyExtensionActivity extends Activity implements OnClickListener, BusinessResponse {
	private String uid;
	private Button bt_apply;
	private Button bt_cancel;
	private Button bt_see;
	private Button bt_lower;
	private EditText resion;
	/**
	 * A new popup is made on each QR-code tap; itemsOnClick dismisses it, so it must be set before
	 * any popup item is clicked.
	 */
	SelectPicPopupWindow menuWindow;
	private ExtensionModel dataModel;
	/**
	 * Passed as the second argument of applyExtension, so the same request method serves both
	 * joining and exiting.
	 */
	private String action_apply = "applyForJoin";
	private String action_exit = "applyForExit";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myextension);
		TextView top_text = (TextView) findViewById(R.id.top_view_text);
		top_text.setText(getResources().getString(R.string.my_extension));
		ImageView back = (ImageView) findViewById(R.id.top_view_back);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyExtensionActivity.this.finish();
			}
		});
		// Falls back to an empty string when no uid has been saved.
		uid = LocalSharedHelper.ReadStringFromPre(this, "uid", "");
		bt_apply = (Button) findViewById(R.id.myextension_apply);
		bt_cancel = (Button) findViewById(R.id.myextension_cancel);
		bt_see = (Button) findViewById(R.id.myextension_see_qrcode);
		bt_lower = (Button) findViewById(R.id.myextension_see_lower);
		resion = (EditText) findViewById(R.id.myextension_resion);
		bt_apply.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_see.setOnClickListener(this);
		bt_lower.setOnClickListener(this);
		// A missing extra reads as 0, so only the exact value 1 shows the member buttons. Any
		// other value shows the apply form and reason field instead.
		int isExtension = getIntent().getIntExtra("isExtension", 0);
		if (isExtension == 1) {
			bt_apply.setVisibility(View.GONE);
			resion.setVisibility(View.GONE);
		} else {
			bt_cancel.setVisibility(View.GONE);
			bt_see.setVisibility(View.GONE);
			bt_lower.setVisibility(View.GONE);
		}
		// Registering the activity as listener is what routes request results to
		// OnMessageResponse.
		dataModel = new ExtensionModel(this.getApplicationContext());
		dataModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 申请为分销商
		case R.id.myextension_apply:
			// The check matches only a truly empty field, so a reason made only of spaces is
			// accepted. On empty input a toast asks for a reason and no dialog opens.
			if (resion.getText().toString().equals("")) {
				Toast.makeText(this, "申请原因不能为空", Toast.LENGTH_SHORT).show();
			} else {
				final MyDialog dialog = new MyDialog(MyExtensionActivity.this,
						"提示", "确定申请为分销帐户？");
				dialog.show();
				dialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The reason is read again when the user confirms, so any edit made while
						// the dialog is open is what gets sent; the third argument is always empty
						// here.
						dataModel.applyExtension(resion.getText().toString(),
								action_apply, "");
						dialog.dismiss();
					}
				});

				dialog.negative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
			break;
		// 查看推广二维码
		case R.id.myextension_see_qrcode:
			// The popup is anchored at the bottom centre of the view with id main, and its item
			// taps go to itemsOnClick.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 查看下级
		case R.id.myextension_see_lower:
			Intent intent = new Intent(MyExtensionActivity.this,
					ExtensionLowerActivity.class);
			startActivity(intent);
			break;
		case R.id.myextension_cancel:
			createExitDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses whose URL ends with the distribution path are handled; any other response
		// is ignored.
		if (url.endsWith(ProtocolConst.DISTRIBUTION)) {
			// Success is read from the model's responseStatus rather than from jo. The toast shows
			// data.error_message, which optString turns into an empty string when the field is
			// absent.
			if (dataModel.responseStatus.succeed == 1) {
				JSONObject object = jo.optJSONObject("data");
				String error_message = object.optString("error_message");
				Toast.makeText(getApplicationContext(), error_message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void createDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog dialog = new Dialog(MyExtensionActivity.this,
				R.style.MyDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		View layout = inflater.inflate(R.layout.myextension_qrcode_select_item,
				null);
		dialog.addContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button myextension_app = (Button) layout.findViewById(R.id.myextension_app);
		Button myextension_weixin = (Button) layout
				.findViewById(R.id.myextension_weixin);
		Button myextension_web = (Button) layout
				.findViewById(R.id.myextension_web);

		myextension_app.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(MyExtensionActivity.this,
						ExtensionActivity.class);
				it.putExtra("qrcode_type", "1");
				startActivity(it);
				dialog.dismiss();
			}
		});
	
		myextension_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(MyExtensionActivity.this,
						ExtensionActivity.class);
				it.putExtra("qrcode_type", "2");
				startActivity(it);
				dialog.dismiss();
			}
		});
		myextension_web.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(MyExtensionActivity.this,
						ExtensionActivity.class);
				it.putExtra("qrcode_type", "0");
				startActivity(it);
				dialog.dismiss();
			}
		});

	}

	/**
	 * 选择二维码的弹窗点击监听
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes on every tap, even for an id that matches no case and starts
			// nothing.
			menuWindow.dismiss();
			Intent it = new Intent(MyExtensionActivity.this,
					ExtensionActivity.class);
			// Each button maps to a fixed type, so tapping myextension_weixin, for example, starts
			// ExtensionActivity with qrcode_type "2".
			switch (v.getId()) {
			case R.id.myextension_app:
				it.putExtra("qrcode_type", "1");
				startActivity(it);
				break;
			case R.id.myextension_weixin:
				it.putExtra("qrcode_type", "2");
				startActivity(it);
				break;
			case R.id.myextension_web:
				it.putExtra("qrcode_type", "0");
				startActivity(it);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Builds the exit dialog from its own layout with the custom dialog style; touching outside
	 * the dialog closes it without sending anything.
	 */
	public void createExitDialog(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog dialog = new Dialog(MyExtensionActivity.this,
				R.style.MyDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		View layout = inflater.inflate(R.layout.extension_dialog_exit,
				null);
		dialog.addContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		final EditText exit_message = (EditText) layout
				.findViewById(R.id.extension_exit_message);
		TextView no = (TextView) layout
				.findViewById(R.id.extension_exit_no);
		TextView yes = (TextView) layout
				.findViewById(R.id.extension_exit_yes);	
		// "yes" sends the exit request, while "no" only closes the dialog.
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the same empty-text rule as the join form, and the dialog stays open so the
				// user can type a reason.
				if (exit_message.getText().toString().equals("")) {
					Toast.makeText(MyExtensionActivity.this, "申请原因不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The typed message goes out with action_exit, and the server's reply arrives
					// later in OnMessageResponse.
					dataModel.applyExtension(exit_message.getText().toString(),
							action_exit, "");
					dialog.dismiss();
				}
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();	
			}
		});
	}
}
