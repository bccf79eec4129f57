/*
 * Tests the name, email, phone and password screens while signed in as uid 1. Each screen is
 * started with its current value as an extra. It refuses bad input with a toast before any
 * request. On valid input the test waits for the server and checks the stored record. In the name
 * and password tests the server also refuses one valid-looking entry, and the screen must stay
 * open.
 */
package com.meltarix.android.yabest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.external.activeandroid.util.LocalSharedHelper;
import com.meltarix.android.ergouhaitao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeActivitiesTest extends AccountTestBase {

	/**
	 * Runs before each test, so that requests carry the sid-zhangsan session the server knows.
	 */
	@Before
	public void signInFirst() {
		signIn();
	}

	/**
	 * Passes the current value under the extra key the screen reads; setup runs the screen through
	 * to resumed.
	 */
	private <T extends Activity> T start(Class<T> type, String extra, String value) {
		return Robolectric.buildActivity(type, new Intent(app, type).putExtra(extra, value)).setup().get();
	}

	private void enter(Activity activity, int field, String text, int button) {
		((EditText) activity.findViewById(field)).setText(text);
		activity.findViewById(button).performClick();
	}

	@Test
	public void nameIsCheckedThenStoredUnlessAnotherAccountHasIt() throws Exception {
		ChangeNameActivity activity = start(ChangeNameActivity.class, "change_name", "zhangsan");
		assertEquals("zhangsan", ((EditText) activity.findViewById(R.id.name_text)).getText().toString());
		// One character, an inner space and empty are refused locally. Each toast is checked
		// without waiting, which shows that no request was made.
		for (String bad : new String[] { "z", "zhang san", "" }) {
			enter(activity, R.id.name_text, bad, R.id.name_ok);
			assertEquals("姓名须为2到20个汉字、字母、数字或下划线", toastText());
		}
		// lisi passes the local check, so only the server can refuse it; that toast is awaited.
		enter(activity, R.id.name_text, "lisi", R.id.name_ok);
		assertTrue(waitFor(() -> "该用户名已被使用".equals(toastText())));
		assertFalse(activity.isFinishing());
		// Chinese characters, an underscore and digits, five characters in all, are within the
		// allowed set and length.
		enter(activity, R.id.name_text, "张三_01", R.id.name_ok);
		assertTrue(waitFor(activity::isFinishing));
		assertEquals("修改成功", toastText());
		assertEquals("张三_01", user().optString("name"));
	}

	@Test
	public void emailIsCheckedThenStored() throws Exception {
		ChangeEmailActivity activity = start(ChangeEmailActivity.class, "change_email", "zhangsan@shop.example");
		// A missing domain, a space in the local part and a missing @ are each refused locally.
		for (String bad : new String[] { "zhangsan@", "zhang san@shop.example", "shop.example" }) {
			enter(activity, R.id.email_text, bad, R.id.email_ok);
			assertEquals("邮箱不符合格式", toastText());
		}
		enter(activity, R.id.email_text, "zs@mail.example", R.id.email_ok);
		assertTrue(waitFor(activity::isFinishing));
		assertEquals("修改成功", toastText());
		assertEquals("zs@mail.example", user().optString("email"));
	}

	@Test
	public void phoneIsCheckedThenStored() throws Exception {
		ChangePhoneNumberActivity activity = start(ChangePhoneNumberActivity.class, "change_phoneNo", "13800138000");
		// Ten digits, a first digit of 2 and a trailing letter each fail the local check.
		for (String bad : new String[] { "1380013800", "23800138000", "1380013800a" }) {
			enter(activity, R.id.phone_text, bad, R.id.phone_ok);
			assertEquals("手机号不符合规范", toastText());
		}
		enter(activity, R.id.phone_text, "13700137000", R.id.phone_ok);
		assertTrue(waitFor(activity::isFinishing));
		assertEquals("修改成功", toastText());
		// The phone number is stored in the profile record, not the user record, so profile() is
		// read.
		assertEquals("13700137000", profile().optString("mobile_phone"));
	}

	private void passwords(Activity activity, String old, String pw, String again) {
		((EditText) activity.findViewById(R.id.change_oldpassword)).setText(old);
		((EditText) activity.findViewById(R.id.change_password)).setText(pw);
		((EditText) activity.findViewById(R.id.change_againpassword)).setText(again);
		activity.findViewById(R.id.change_ok).performClick();
	}

	@Test
	public void passwordIsCheckedThenChangedOnlyWithTheRightOldOne() throws Exception {
		ChangePassWordActivity activity = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		// Each row holds old, new, again and the expected toast. The cases cover, in order, each
		// empty field, a mismatch, then the password rule: abc12 (5 characters) fails where abc123
		// (6) passes.
		String[][] bad = { { "", "abc123", "abc123", "请填写旧密码！" }, { "123456", "", "abc123", "请填写新密码！" },
				{ "123456", "abc123", "", "请填写确认新密码！" }, { "123456", "abc123", "abc124", "两次输入不一致，请重新输入" },
				{ "123456", "abc12", "abc12", "密码不符合规则，请重新设置" } };
		for (String[] b : bad) {
			passwords(activity, b[0], b[1], b[2]);
			assertEquals(b[3], toastText());
		}
		// 654321 passes every local check, so the server is asked and refuses it; the stored
		// password and the open screen are both unchanged.
		passwords(activity, "654321", "abc123", "abc123");
		assertTrue(waitFor(() -> "原密码错误".equals(toastText())));
		assertFalse(activity.isFinishing());
		assertEquals("123456", user().optString("password"));
		passwords(activity, "123456", "abc123", "abc123");
		assertTrue(waitFor(activity::isFinishing));
		assertEquals("abc123", user().optString("password"));
		// A successful change also updates the passWord preference, which signIn had set to
		// 123456.
		assertEquals("abc123", LocalSharedHelper.ReadStringFromPre(app, "passWord", ""));
	}
}
