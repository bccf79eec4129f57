/*
 * Tests the login screen against the test server. A right password finishes the screen and stores
 * a session the server knows. A wrong one shows the server's error toast and stores nothing. An
 * empty name or password is refused with a toast. The signIn helper fills both fields on a freshly
 * built activity and clicks login.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.external.activeandroid.util.LocalSharedHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.ServerTestBase;
import com.meltarix.android.yabest.protocol.SESSION;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {

	private LoginActivity signIn(String name, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_login).performClick();
		return activity;
	}

	private static String toastText() {
		// The app's toasts use a custom view, so the text is read from its toast_text view rather
		// than from the toast's plain text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void rightPasswordStoresTheSessionAndCloses() throws Exception {
		LoginActivity activity = signIn("zhangsan", "123456");
		assertTrue(waitFor(activity::isFinishing));
		// The stored uid must map to the stored sid in the server's session table, and SESSION
		// must hold the same sid.
		String uid = LocalSharedHelper.ReadStringFromPre(activity, "uid", "");
		String sid = LocalSharedHelper.ReadStringFromPre(activity, "sid", "");
		assertEquals(uid, server.data().sessions.get(sid));
		assertEquals(sid, SESSION.getInstance().sid);
	}

	@Test
	public void wrongPasswordShowsTheServersErrorAndStoresNothing() throws Exception {
		LoginActivity activity = signIn("zhangsan", "wrong");
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("用户名或密码错误", toastText());
		assertEquals("", LocalSharedHelper.ReadStringFromPre(activity, "sid", ""));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void emptyFieldsToastAndSendNothing() {
		signIn("", "123456");
		assertEquals("用户名不能为空", toastText());
		signIn("zhangsan", "");
		assertEquals("密码不能为空", toastText());
		// Each empty field is checked on the screen, and the server's session table stays empty
		// after both attempts.
		assertTrue(server.data().sessions.isEmpty());
	}
}
