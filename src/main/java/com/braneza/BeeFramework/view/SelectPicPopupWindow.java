/*
 * Builds the popup from its layout, sends taps on all three buttons to one listener, and sizes it
 * to the full width and the height of its content.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meltarix.android.ergouhaitao.R;

/**
 * 选择二维码的弹窗: the app, weixin and web QR code buttons (myextension_qrcode_select_item), each
 * handed to itemsOnClick. Tapping outside closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.myextension_qrcode_select_item, null);
		// One listener serves all three buttons, so it has to tell them apart by the view's id.
		menuView.findViewById(R.id.myextension_app).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.myextension_weixin).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.myextension_web).setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// PopupWindow needs a background drawable to close on an outside tap or the back key; this
		// one is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
