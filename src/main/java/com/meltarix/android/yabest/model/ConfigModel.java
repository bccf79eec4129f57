package com.meltarix.android.yabest.model;

import android.content.Context;

/**
 * 系统配置：服务器地址和图片尺寸，读进 SystemSetting（SystemConfigModel）。getInstance is the
 * model made last, null before the first.
 */
public class ConfigModel extends SystemConfigModel {

	private static ConfigModel instance = null;

	public ConfigModel(Context context) {
		super(context);
		instance = this;
	}

	public static ConfigModel getInstance() {
		return instance;
	}

	public void getConfig() {
		fetchData();
	}
}
