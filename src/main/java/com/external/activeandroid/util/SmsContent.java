/*
 * Each change notification runs onChange, on the handler's thread when a handler is given. It
 * queries only the bodies of unread inbox messages, newest first, and copies the first standalone
 * 4-to-6-digit run into verifyText.
 */
package com.external.activeandroid.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信数据库：收到新短信时，把最新一条未读短信里的4到6位验证码填进输入框
 */
public class SmsContent extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/** 前后都不是数字的4到6位数字 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private Activity activity;
	private EditText verifyText;

	public SmsContent(Activity activity, Handler handler, EditText verifyText) {
		super(handler);
		this.activity = activity;
		this.verifyText = verifyText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// The read=0 filter keeps codes already seen from being filled in again; reading the inbox
		// needs the SMS read permission.
		Cursor cursor = activity.getContentResolver().query(SMS_INBOX,
				new String[] { "body" }, "read=?", new String[] { "0" }, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				Matcher matcher = CODE.matcher(cursor.getString(cursor.getColumnIndex("body")));
				// In "code 123456 expires in 10 minutes" the match is 123456, because 10 is too
				// short; when nothing matches, the field is left unchanged.
				if (matcher.find()) {
					verifyText.setText(matcher.group());
				}
			}
		} finally {
			cursor.close();
		}
	}
}
