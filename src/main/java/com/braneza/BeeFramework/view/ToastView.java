package com.braneza.BeeFramework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.ergouhaitao.R;

/**
 * A toast with the app's own look (layout toast_view). Only the last one shown can be cancelled.
 */
public class ToastView {

	private static Toast toast;
	private Toast mToast;

	public ToastView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		textView.setText(text);
		mToast = new Toast(context);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(view);
	}

	public ToastView(Context context, int text) {
		this(context, context.getResources().getString(text));
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
	}

	public void setDuration(int duration) {
		mToast.setDuration(duration);
	}

	/**
	 * Shows the toast for about the given milliseconds (Android only knows short and long).
	 */
	public void setLongTime(int time) {
		mToast.setDuration(time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		show();
	}

	public void show() {
		toast = mToast;
		mToast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
