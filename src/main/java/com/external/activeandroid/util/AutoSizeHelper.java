package com.external.activeandroid.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按屏幕密度把dp换算成像素
 */
public class AutoSizeHelper {
	/**
	 * Screen density, captured by InitScale; until then the system's.
	 */
	private static float scale = Resources.getSystem().getDisplayMetrics().density;

	public static void InitScale(Context context) {
		scale = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * dp换算为px，四舍五入。For example 10dp at density 3 gives 30px.
	 */
	public static int dip2px(float dpValue) {
		return (int) (dpValue * scale + 0.5f);
	}
}
