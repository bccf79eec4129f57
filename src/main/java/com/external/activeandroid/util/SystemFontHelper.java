/*
 * Keeps one process-wide font helper. initFont must run before GetInstance, which returns null
 * until then, and each initFont call replaces the instance.
 */
package com.external.activeandroid.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class SystemFontHelper {
	private static SystemFontHelper instance = null;
	private AssetManager mgr = null;
	private Typeface tf = null;
	
	private SystemFontHelper()
	{
	}
	
	public static SystemFontHelper GetInstance()
	{
		return instance;
	}
	
	public static void initFont(Context mContext)
	{
		instance = new SystemFontHelper();
	}
	
	public Typeface GetTypeFace()
	{
		return tf;
	}
}
