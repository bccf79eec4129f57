/*
 * Static shared state: a list of Activity objects and an int num, initially 9.
 */
package com.meltarix.android.yabest.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 9;
}
