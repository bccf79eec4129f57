/*
 * Static helpers for the shop UI: read the device's phone number, prefix prices with ￥, choose an
 * activity tag image, mask a phone number for display, and pull topic_id out of a URL query. None
 * of them keeps state of its own. SetActivityImage reads the global flags
 * SystemSetting.ShowActivityTagLogo and SystemSetting.ActivityLogoStyle, so those must be set
 * before it runs.
 */
package com.external.activeandroid.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.SystemSetting;

public class CommonMethod {
	/**
	 * 获取当前手机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String GetCurrentPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 对价格字符串加币值符号
	 * 
	 * @param priceValue
	 * @return
	 */
	public static String FormatPrice(String priceValue) {
		String price = null;
		// Null and blank input come back unchanged, so the result is null only when the input was
		// null.
		if(priceValue == null){
			price = priceValue;
		}else{
			if(priceValue.trim().equals("")){
				price = priceValue;
			}else{
				// A price that already contains ￥ anywhere is left as it is, so formatting twice
				// adds no second sign: 12.50 becomes ￥12.50, and ￥12.50 stays the same.
				if(priceValue.indexOf("￥") < 0){
					price = "￥" + priceValue;
				}else{
					price = priceValue;
				}
			}
		}
		return price;
	}
	
	/**
	 * 设置活动的样式
	 * @param imageView 应该为活动标签所使用的图片
	 * @param activity_type 当前活动的类型
	 */
	public static void SetActivityImage(ImageView imageView,int activity_type){
		// Types 1 to 4 pick a drawable by ActivityLogoStyle 1 to 3 and show the view; type 0, any
		// other type, or the flag turned off resets the view to the default image and hides it.
		if(SystemSetting.ShowActivityTagLogo){
			//如果允许显示活动标签
			if(activity_type == 0){
				imageView.setImageResource(R.drawable.default_image);
				imageView.setVisibility(View.GONE);
			}else if(activity_type == 1){
				//满减免邮
				if(SystemSetting.ActivityLogoStyle == 1){
					imageView.setImageResource(R.drawable.manjian);
				}else if(SystemSetting.ActivityLogoStyle == 2){
					imageView.setImageResource(R.drawable.manjian2);
				}else if(SystemSetting.ActivityLogoStyle == 3){
					imageView.setImageResource(R.drawable.manjian3);
				}
				// The view is made visible even when ActivityLogoStyle is not 1, 2 or 3, and in
				// that case it keeps whatever image it held before.
				imageView.setVisibility(View.VISIBLE);
			}else if(activity_type == 2){
				//限时特卖
				if(SystemSetting.ActivityLogoStyle == 1){
					imageView.setImageResource(R.drawable.xianshi);
				}else if(SystemSetting.ActivityLogoStyle == 2){
					imageView.setImageResource(R.drawable.xianshi2);
				}else if(SystemSetting.ActivityLogoStyle == 3){
					imageView.setImageResource(R.drawable.xianshi3);
				}
				imageView.setVisibility(View.VISIBLE);
			}else if(activity_type == 3){
				//包邮特卖
				if(SystemSetting.ActivityLogoStyle == 1){
					imageView.setImageResource(R.drawable.baoyou);
				}else if(SystemSetting.ActivityLogoStyle == 2){
					imageView.setImageResource(R.drawable.baoyou2);
				}else if(SystemSetting.ActivityLogoStyle == 3){
					imageView.setImageResource(R.drawable.baoyou3);
				}
				imageView.setVisibility(View.VISIBLE);
			}else if(activity_type == 4){
				//红包活动
				if(SystemSetting.ActivityLogoStyle == 1){
					imageView.setImageResource(R.drawable.hongbao);
				}else if(SystemSetting.ActivityLogoStyle == 2){
					imageView.setImageResource(R.drawable.hongbao2);
				}else if(SystemSetting.ActivityLogoStyle == 3){
					imageView.setImageResource(R.drawable.hongbao3);
				}
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setImageResource(R.drawable.default_image);
				imageView.setVisibility(View.GONE);
			}
		}else{
			//隐藏活动标签
			imageView.setImageResource(R.drawable.default_image);
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 将手机号码的部分字符隐藏 便于数据保密
	 * @param mobilePhone
	 * @return
	 */
	public static String showMobilePhone(String mobilePhone){
		String showStr = null;
		// Null or blank input always gives five stars, which hides even whether a number was
		// present.
		if(mobilePhone == null || mobilePhone.trim().equals("")){
			showStr = "*****";
		}else{
			// Eleven or more characters keep the first 3 and the last 4, with length minus 7 stars
			// between them, e.g. 13812345678 becomes 138****5678.
			if(mobilePhone.length() >= 11){
				String tempStr = "";
				for(int i = 0;i<mobilePhone.length() - 7;i++){
					tempStr += "*";
				}
				showStr = mobilePhone.substring(0,3) + tempStr + mobilePhone.substring(mobilePhone.length() - 4);
			}else if(mobilePhone.length() >= 5){
				String tempStr = "";
				for(int i = 0;i<mobilePhone.length() - 4;i++){
					tempStr += "*";
				}
				showStr = mobilePhone.substring(0,2) + tempStr + mobilePhone.substring(mobilePhone.length() - 2,mobilePhone.length());
			}else if(mobilePhone.length() >= 2){
				String tempStr = "";
				for(int i = 0;i<mobilePhone.length() - 1;i++){
					tempStr += "*";
				}
				showStr = mobilePhone.substring(0,1) + tempStr;
			}else{
				String tempStr = "";
				for(int i = 0;i<mobilePhone.length();i++){
					tempStr += "*";
				}
				showStr = tempStr;
			}
		}
		return showStr;
	}
	
	/**
	 * 获取URL中的topic_id值
	 * @param url
	 */
	public static int parseTopicIdFromUrl(String url){
		// The result stays -1 when the URL is null or blank, has no query, or has no topic_id
		// parameter.
		int topic_id = -1;
		if(url != null && !url.trim().equals("")){
			String[] url_first = url.split("\\?");
			// The URL needs exactly one ?; a second ? yields three parts, and then nothing is
			// parsed.
			if(url_first.length == 2){
				String[] paramsStr = url_first[1].split("&");
				for(int i = 0;i<paramsStr.length;i++){
					String[] paramItem = paramsStr[i].split("=");
					// The key is compared in lower case, so TOPIC_ID=9 also matches, and a pair
					// with no = or with more than one = is skipped; for a?x=1&topic_id=42 the
					// result is 42.
					if(paramItem.length == 2 && paramItem[0].toLowerCase().equals("topic_id")){
						// A non-numeric value makes Integer.parseInt throw NumberFormatException
						// to the caller; the break makes the first matching pair win.
						topic_id = Integer.parseInt(paramItem[1]);
						break;
					}
				}
			}
		}
		return topic_id;
	}
}
