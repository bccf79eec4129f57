/*
 * Hosts the main tab screen and handles app-level start-up and exit. onCreate asks for the latest
 * version and shows the update check unless the user declined downloading, starts the network
 * state service addressed by action within this package, sets up the screen and scale helpers,
 * registers for push and handles a push click that launched the app. A clicked push whose payload
 * has action "search" opens GoodsListActivity with the parameter as search keywords. The back key
 * first goes to TabsFragment; if it is not handled there, a second press within 3 seconds stops
 * the service and finishes the activity.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.UpdateManager;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.VersionModel;
import com.meltarix.android.yabest.protocol.FILTER;
import com.external.activeandroid.util.AutoSizeHelper;
import com.external.activeandroid.util.Log;
import com.external.activeandroid.util.PushMessageHelper;
import com.external.activeandroid.util.ScreenHelper;
import com.external.activeandroid.util.VersionHelper;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: EcmobileMainActivity
 * 
 */
public class EcmobileMainActivity extends FragmentActivity {

	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";

	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
	
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_MESSAGE = "message";

	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_ERRCODE = "errcode";

	private BaseFragment mBackHandedFragment = null;

	/**
	 * Set by the first unhandled back press; the handler clears it 3 seconds later.
	 */
	private boolean isExit = false;

	/**
	 * Created with the no-argument constructor during construction on the main thread, so it runs
	 * there; any message it gets ends the exit window.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			isExit = false;

		}
	};
	//版本更新
	public VersionModel versionModel;
	
	public static final String API_KEY = "YOUR_PUSH_API_KEY";
	/**
	 * Intent extra that carries the push payload as a JSON string.
	 */
	public static final String CUSTOM_CONTENT = "CustomContent";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("PushMessage", "EcmobileMainActivity-onCreate");
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.main);
		//版本更新
		versionModel = new VersionModel(this);
		versionModel.addResponseListener(new BusinessResponse() {
			
			@Override
			public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
				// The update check runs only for the version reply and only while
				// SelectNotDownload is false.
				if (url.endsWith(ProtocolConst.GET_LASTEST_VERSION)&&!VersionHelper.SelectNotDownload) {
					UpdateManager	mUpdateManger = new UpdateManager(EcmobileMainActivity.this);
					mUpdateManger.checkUpdateInfo(versionModel);
				}
			}
		});
		versionModel.fetchLastestVersion();
		Context context = getApplicationContext();
		Intent service = new Intent();
		// Addressing the service by action with setPackage limits the match to this app; onKeyDown
		// stops it with an intent built the same way.
		service.setAction("com.BeeFramework.NetworkStateService");
		service.setPackage(getPackageName());
		startService(service);

		ScreenHelper.initInstance(this);
		AutoSizeHelper.InitScale(this);
		XGPushManager.registerPush(context);
		// A push click that starts the app arrives here, not in onNewIntent; a re-created screen
		// has already handled it.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v("PushMessage", "EcmobileMainActivity-onNewIntent");
 		// Replacing the stored intent makes later getIntent calls return this one.
 		setIntent(intent);
 		handleIntent(intent);

		Log.v("PUSH", "EcmobileMainActivity.onNewIntent");

 		PushMessageHelper.OperatePushMessage(this);
 	}


	/**
	 * A payload such as {"action":"search","parameter":"shoes"} starts GoodsListActivity with a
	 * FILTER whose keywords are "shoes", sent as JSON in the "filter" extra. Other actions and an
	 * empty parameter do nothing, and malformed JSON is caught and ignored.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();

		if (ACTION_PUSHCLICK.equals(action)){
			String message = intent.getStringExtra(CUSTOM_CONTENT);
			
			try {
				JSONObject jsonObject = new JSONObject(message);
				String action_type = jsonObject.optString("action");
				// optString gives "" for a missing key, so the compare never sees null.
				if(action_type.compareTo("search")==0){
					String parameter = jsonObject.optString("parameter");
					if(parameter!=null && parameter.length()>0){
						Intent searchIntent = new Intent(this,GoodsListActivity.class);
						searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						FILTER filter = new FILTER();
						filter.keywords = parameter;
						try {
							// If the filter cannot be turned into JSON, the activity still starts,
							// just without the extra.
							searchIntent.putExtra("filter", filter.toJson()
									.toString());
						} catch (JSONException e) {

						}
						startActivity(searchIntent);
					}
				}
				
			} catch (JSONException e) {
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v("PushMessage", "EcmobileMainActivity-onStart");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean handled = TabsFragment.getInstance().BackFragment();
			if (!handled) {
				if (!isExit) {
					isExit = true;
					String exit_message = getBaseContext().getResources()
							.getString(R.string.again_exit);

					final ToastView toast = new ToastView(
							getApplicationContext(), exit_message);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					handler.sendEmptyMessageDelayed(0, 3000);
					BeeQuery.environment();
				} else {
					Intent service = new Intent();
					service.setAction("com.BeeFramework.NetworkStateService");
					service.setPackage(getPackageName());
					stopService(service);
					EcmobileMainActivity.this.finish();
					ToastView.cancel();
					return false;
				}
			} else {
				return handled;
			}

		}
		// Returns true for every path that reaches here, including keys other than back.
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("PushMessage", "EcmobileMainActivity-onStop");
	}
	
	@Override
	protected void onResume() {
	  super.onResume();
	  MobclickAgent.onResume(this);
	  Log.v("PushMessage", "EcmobileMainActivity-onResume");
	}
	
	@Override
	protected void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	  Log.v("PushMessage", "EcmobileMainActivity-onPause");
	}
}
