package com.braneza.BeeFramework.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * A UNIX time in seconds as a date, for example 2026-12-31.
	 */
	public static String chengeTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
}
