package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.meltarix.android.ergouhaitao.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class BackPassWorkActivityTest extends AccountTestBase {

	/** The phone's SMS inbox: texts put in come out newest first, and observers hear of each. */
	public static class Inbox extends ContentProvider {
		/**
		 * Index 0 holds the newest body, because insert adds at the front.
		 */
		private final List<String> bodies = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * uri, projection, selection and sortOrder are all ignored; every stored body comes back
		 * in a single body column.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			for (String body : bodies) {
				cursor.addRow(new Object[] { body });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			bodies.add(0, values.getAsString("body"));
			// Without this notifyChange, no observer would hear of the new text, and the code
			// field would stay empty.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void type(BackPassWorkActivity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	@Test
	public void theCodeTextedToThePhoneSetsTheNewPassword() throws Exception {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		BackPassWorkActivity activity = Robolectric.buildActivity(BackPassWorkActivity.class).setup().get();
		type(activity, R.id.back_phoneNo, "1380013800");
		activity.findViewById(R.id.back_verification_ok).performClick();
		// Ten digits fail the local format check before any request, so the toast is there without
		// waiting.
		assertEquals("手机号格式错误，请重新输入", toastText());

		// Spaces are accepted and stripped: the server records the number as 13800138000.
		type(activity, R.id.back_phoneNo, "138 0013 8000");
		activity.findViewById(R.id.back_verification_ok).performClick();
		// The list is fetched before the request completes and is only indexed after the toast has
		// shown.
		JSONArray sent = server.data().list("account", "sent_sms");
		assertTrue(waitFor(() -> "验证码已发送".equals(toastText())));
		// The send button stays disabled while the countdown held in mTimer runs.
		assertFalse(activity.findViewById(R.id.back_verification_ok).isEnabled());
		assertEquals("13800138000", sent.getJSONObject(0).getString("mobile"));

		// The phone network delivers the text; SmsContent fills the code in.
		ContentValues text = new ContentValues();
		text.put("body", sent.getJSONObject(0).getString("body"));
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), text);
		EditText code = (EditText) activity.findViewById(R.id.back_verification_text);
		// The expected code comes from the server's record for the number, not from parsing the
		// text body.
		String expected = server.data().section("account").getJSONObject("verify_codes").getString("13800138000");
		assertTrue(waitFor(() -> expected.equals(code.getText().toString())));

		type(activity, R.id.back_newPw, "new123");
		type(activity, R.id.back_newAginPs, "new123");
		// Appending a 0 gives a code one digit too long, so the server refuses it and the seeded
		// password 123456 stays.
		type(activity, R.id.back_verification_text, expected + "0");
		activity.findViewById(R.id.back_ok).performClick();
		assertTrue(waitFor(() -> "验证码错误".equals(toastText())));
		assertEquals("123456", user().optString("password"));
		type(activity, R.id.back_verification_text, expected);
		activity.findViewById(R.id.back_ok).performClick();
		assertTrue(waitFor(activity::isFinishing));
		assertEquals("密码修改成功", toastText());
		assertEquals("new123", user().optString("password"));
		// The screen finishes but is not destroyed here, so its countdown is stopped by hand.
		((Timer) ReflectionHelpers.getField(activity, "mTimer")).cancel();
	}

	@Test
	public void leavingTheScreenStopsWatchingTheTexts() {
		Uri sms = Uri.parse("content://sms/");
		ActivityController<BackPassWorkActivity> screen = Robolectric.buildActivity(BackPassWorkActivity.class).setup();
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(sms).size());
		// Only the state after destroy is checked, so the observer may come off anywhere between
		// pause and destroy.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(sms).isEmpty());
	}
}
