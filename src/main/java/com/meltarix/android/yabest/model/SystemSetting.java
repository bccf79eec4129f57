package com.meltarix.android.yabest.model;

/**
 * The app's settings. BaseURL is the shop server every endpoint path is sent to; SystemConfigModel
 * may replace it with the server's own address.
 */
public class SystemSetting {

	public static final String BaseURL_Default = "http://shop.example/api/";
	public static String BaseURL = BaseURL_Default;

	public static String AboutUs = "http://shop.example/";
	public static String OSSPathId = "images/";

	public static boolean UseDataCache = true;
	public static boolean UseAutoResize = true;
	public static boolean UseLocalImage = false;
	public static boolean UseShareSDK = true;
	public static boolean ShowActivityTagLogo = true;
	public static int ActivityLogoStyle = 1;

	public static float HeightWidthScale = 0.5f;
	public static float HeightWidthScale_HomeTopic = 0.4f;
	public static int XSTMGoodsItemCellHeightInPixels = 120;
	public static int MinItemPositionBeforeShowGotoTopButton = 10;

	public static int SINGLE_PIC_WIDTH = 800;
	public static int SINGLE_PIC_HEIGHT = 800;
}
