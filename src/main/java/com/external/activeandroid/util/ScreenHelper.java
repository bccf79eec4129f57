/*
 * Keeps the screen size in pixels in one static instance that initInstance fills from an
 * Activity's default display.
 */
package com.external.activeandroid.util;

import android.app.Activity;

/**
 * 用于保存屏幕的相关信息
 * 如屏幕宽度等信息
 *
 */
public class ScreenHelper {
	public static ScreenHelper instance;
	private int ScreenWidth;//以像素为单位的屏幕宽度
	private int ScreenHeight;//以像素为单位的屏幕高度
	
	static{
		instance = null;
	}
	
	/**
	 * This returns null until initInstance has run, and the pixel getters dereference the
	 * instance, so they throw NullPointerException if called first.
	 */
	public static ScreenHelper getInstance(){
		return instance;
	}
	
	/**
	 *初始化实例 
	 */
	public static void initInstance(Activity activity){
		instance = new ScreenHelper();
		instance.ScreenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		instance.ScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * 以像素为单位返回屏幕的宽度
	 * @return
	 */
	public static int GetScreenWidthInPixel(){
		return instance.ScreenWidth;
	}
	
	/**
	 * 以像素为单位返回屏幕的高度
	 * @return
	 */
	public static int GetScreenHeightInPixel(){
		return instance.ScreenHeight;
	}
}
