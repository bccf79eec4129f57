package com.external.activeandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class LocalSharedHelper {
	/**
	 * 默认的Key为"ABCD"
	 */
	public static String defaultSetName = "ABCD";

	/**
	 * 修改本地SharedPreferences的方法
	 * @param context   上下文
	 * @param key       修改的项的Key
	 * @param value     刷入SharedPreference的项的Value
	 */
	public static void SaveStringToPre(Context context, String key,
			String value) {
		// Writes to the default set, the same set PushMessageHelper uses for "PushKey".
		SaveStringToPre(context, LocalSharedHelper.defaultSetName, key,
				value);
	}

	/**
	 * 对SharedPreferences作写入操作
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key "ABCD"
	 * @param key       修改的项的Key
	 * @param value     刷入SharedPreference的项的Value
	 */
	public static void SaveStringToPre(Context context, String setName,
			String key, String value) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		Editor editor = share.edit();// 编辑
		editor.putString(key, value);
		// commit writes synchronously on the calling thread. Its boolean result is ignored.
		editor.commit();// 一定要提交修改，否则不刷入xml
		// Every key and value is logged at verbose level, stored values included.
		Log.v("CheckResult", setName+",write "+key + "=" + value);
	}

	/**
	 * 将一个boolean值写入SharedPreferences
	 * @param context   上下文
	 * @param key       修改的项的Key
	 * @param value     刷入SharedPreference的项的Value
	 */
	public static void SaveBooleanToPre(Context context, String key,
			boolean value) {
		SaveBooleanToPre(context, LocalSharedHelper.defaultSetName, key,
				value);
	}

	/**
	 * 将一个boolean值写入SharedPreferences
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key "ABCD"
	 * @param key       修改的项的Key
	 * @param value     刷入SharedPreference的项的Value
	 */
	public static void SaveBooleanToPre(Context context, String setName,
			String key, boolean value) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		Editor editor = share.edit();// 编辑
		editor.putBoolean(key, value);
		editor.commit();// 一定要提交修改，否则不刷入xml
		Log.v("CheckResult", setName+",write "+key + "=" + value);
	}

	/**
	 * 将一个int值写入SharedPreferences
	 * @param context   上下文
	 * @param key       修改的项的Key
	 * @param value     刷入SharedPreference的项的Value
	 */
	public static void SaveIntToPre(Context context, String key, int value) {
		SaveIntToPre(context, LocalSharedHelper.defaultSetName, key,
				value);
	}

	/**
	 * 将一个int值写入SharedPreferences
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key
	 * @param key       修改的项的Key
	 * @param value     刷入SharedPreference的项的Value
	 */
	public static void SaveIntToPre(Context context, String setName,
			String key, int value) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		Editor editor = share.edit();// 编辑
		editor.putInt(key, value);
		editor.commit();// 一定要提交修改，否则不刷入xml
		Log.v("CheckResult", setName+",write "+key + "=" + value);
	}

	/**
	 * 从SharedPre读取一个String值
	 * 不存在返回默认值
	 * @param context   上下文
	 * @param key       修改的项的Key
	 * @param defValue  默认值
	 * @return
	 */
	public static String ReadStringFromPre(Context context, String key,
			String defValue) {
		return ReadStringFromPre(context, LocalSharedHelper.defaultSetName,
				key, defValue);
	}

	/**
	 * 从SharedPre读取一个String值
	 * 不存在返回默认值
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key
	 * @param key       修改的项的Key
	 * @param defValue
	 * @return
	 */
	public static String ReadStringFromPre(Context context, String setName,
			String key, String defValue) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		// Reading a key that was stored with another type throws ClassCastException rather than
		// returning defValue.
		String value = share.getString(key, defValue);
		Log.v("CheckResult", setName+",read "+key + "=" + value);
		return value;
	}

	/**
	 * 从SharedPre读取一个boolean值
	 * 不存在返回默认值
	 * @param context   上下文
	 * @param key       修改的项的Key
	 * @param defValue  默认值
	 * @return
	 */
	public static boolean ReadBooleanFromPre(Context context, String key,
			boolean defValue) {
		return ReadBooleanFromPre(context, LocalSharedHelper.defaultSetName,
				key, defValue);
	}

	/**
	 * 从SharedPre读取一个boolean值
	 * 不存在返回默认值
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key
	 * @param key       修改的项的Key
	 * @param defValue
	 * @return
	 */
	public static boolean ReadBooleanFromPre(Context context, String setName,
			String key, boolean defValue) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		// The same type rule applies: a key written by SaveIntToPre cannot be read back as a
		// boolean.
		boolean value = share.getBoolean(key, defValue);
		Log.v("CheckResult", setName+",read "+key + "=" + value);
		return value;
	}

	/**
	 * 从SharedPre读取一个int值
	 * 不存在返回默认值
	 * @param context   上下文
	 * @param key       修改的项的Key
	 * @param defValue  默认值
	 * @return
	 */
	public static int ReadIntFromPre(Context context, String key, int defValue) {
		return ReadIntFromPre(context, LocalSharedHelper.defaultSetName,
				key, defValue);
	}

	/**
	 * 从SharedPre读取一个int值
	 * 不存在返回默认值
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key
	 * @param key       修改的项的Key
	 * @param defValue
	 * @return
	 */
	public static int ReadIntFromPre(Context context, String setName,
			String key, int defValue) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		int value = share.getInt(key, defValue);
		Log.v("CheckResult", setName+",read "+key + "=" + value);
		return value;
	}

	/**
	 * 清除默认collection中所有项
	 * @param context
	 */
	public static void ClearPre(Context context) {
		// This removes every key in the default set, including the saved push URL.
		ClearPre(context, LocalSharedHelper.defaultSetName);
	}

	/**
	 * 清空setName中储存的键值对
	 * @param context   上下文
	 * @param setName   收集一组Key对应的key
	 */
	public static void ClearPre(Context context, String setName) {
		SharedPreferences share = context.getSharedPreferences(setName,
				Context.MODE_PRIVATE);// 私有数据
		Editor editor = share.edit();// 编辑
		// clear() is applied at commit. Keys put in the same editor would still be written after
		// the clear.
		editor.clear();
		editor.commit();// 一定要提交修改，否则不刷入xml
	}
}
