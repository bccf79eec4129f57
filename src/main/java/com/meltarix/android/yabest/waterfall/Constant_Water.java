/*
 * Constants for a three-column waterfall image list and its handler message.
 */
package com.meltarix.android.yabest.waterfall;

public class Constant_Water {
	public static final int PICTURE_TOTAL_COUNT = 10000;
	public static final int PICTURE_COUNT_PER_LOAD = 10;
	public static final int COLUMN_COUNT = 3;
	public static final int HANDLER_WHAT = 1;
	public static final int MESSAGE_DELAY = 200;
}
