/*
 * checkUpdateInfo compares the server's version with the installed one through isNewer. Only when
 * the server's version is newer does it show a MyDialog: the download button opens the version's
 * url in a viewer app, and the other button sets VersionHelper.SelectNotDownload.
 */
package com.meltarix.android.yabest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.VersionModel;
import com.external.activeandroid.util.VersionHelper;
import com.braneza.BeeFramework.view.MyDialog;

/**
 * 版本更新：服务器的版本比本应用新时询问是否下载；不下载则本次不再提醒。
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * versionModel must not be null; its url is read only when download is tapped.
	 */
	public void checkUpdateInfo(final VersionModel versionModel) {
		if (!isNewer(versionModel.version, VersionHelper.getCurrentVersion(mContext))) {
			return;
		}
		final MyDialog dialog = new MyDialog(mContext, mContext.getString(R.string.check_update),
				mContext.getString(R.string.tips_last_update) + versionModel.version + "\n" + versionModel.description);
		dialog.positive.setText(R.string.download);
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionModel.url));
				// Needed because mContext may be a context that is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				VersionHelper.SelectNotDownload = true;
			}
		});
		dialog.show();
	}

	/**
	 * Compares dotted version names part by part as numbers: "1.10" is newer than "1.9", "1.0.1"
	 * than "1.0". An empty server version is never newer.
	 */
	static boolean isNewer(String server, String current) {
		if (server == null || server.trim().equals("")) {
			return false;
		}
		// split takes a regular expression, so the dot is escaped; "1.2.3" gives three parts.
		String[] serverParts = server.trim().split("\\.");
		String[] currentParts = current == null ? new String[0] : current.trim().split("\\.");
		for (int i = 0; i < Math.max(serverParts.length, currentParts.length); i++) {
			// Missing parts count as 0, so "1.0" and "1" are equal, and "1.0.1" beats "1" at the
			// third part.
			int serverPart = i < serverParts.length ? parse(serverParts[i]) : 0;
			int currentPart = i < currentParts.length ? parse(currentParts[i]) : 0;
			if (serverPart != currentPart) {
				return serverPart > currentPart;
			}
		}
		return false;
	}

	private static int parse(String part) {
		try {
			// Non-digits are stripped first, so "2-beta" reads as 2; a part with no digits, or
			// with too many for an int, reads as 0.
			return Integer.parseInt(part.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
