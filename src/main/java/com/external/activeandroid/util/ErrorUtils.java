/*
 * Shows errorDesc to the user in a ToastView built from the given context.
 */
package com.external.activeandroid.util;

import android.content.Context;

import com.braneza.BeeFramework.view.ToastView;

public class ErrorUtils {
	public static void ShowErrorDialog(Context context,int errorCode,String errorDesc){
		ToastView dialog = new ToastView(context, errorDesc);
		dialog.show();
	}
}
