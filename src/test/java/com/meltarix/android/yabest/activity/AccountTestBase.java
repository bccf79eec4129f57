package com.meltarix.android.yabest.activity;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.external.activeandroid.util.LocalSharedHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopData;

/**
 * The account screens' tests: zhangsan (uid 1) signed in, his records on the server, the last toast.
 */
public abstract class AccountTestBase extends ServerTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();

	/** A session the server knows, in SESSION and the preferences, as a sign-in leaves it. */
	protected void signIn() {
		server.data().sessions.put("sid-zhangsan", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "sid-zhangsan";
		LocalSharedHelper.SaveStringToPre(app, "uid", "1");
		LocalSharedHelper.SaveStringToPre(app, "sid", "sid-zhangsan");
		LocalSharedHelper.SaveStringToPre(app, "passWord", "123456");
	}

	protected JSONObject user() {
		return server.data().user("1");
	}

	protected JSONObject profile() {
		return ShopData.find(server.data().list("account", "profiles"), "uid", "1");
	}

	/** The text of the last toast, a ToastView's or a plain one's; null before any. */
	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
