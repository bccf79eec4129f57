package com.external.activeandroid.util;

import android.content.Context;
import android.content.Intent;

/**
 * 分享：标题、文字和链接交给系统的分享面板
 */
public class ShareSDKHelper {

	/**
	 * The parameters follow the one-key share call the screens were written for; Android's share
	 * sheet carries the title as the subject and the text followed by the link.
	 */
	public static void showShare(Context context, String title, String titleUrl, String text, String imageUrl,
			String url, String comment, String site, String siteUrl, boolean silent, String platform, boolean captureView) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
