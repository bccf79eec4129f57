package com.meltarix.android.yabest.model;

import android.app.Application;

/**
 * The application. It carries the scanner's result (e.g. "goods_id=4") back to the screen that
 * opened the scanner.
 */
public class myApp extends Application {

	private static myApp app = null;
	private String result = null;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static myApp getApp() {
		return app;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
