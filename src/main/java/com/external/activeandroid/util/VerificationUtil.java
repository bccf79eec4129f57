package com.external.activeandroid.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class VerificationUtil {

	/**
	 * 大陆手机号：1开头，第二位3到9，共11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 邮箱：名称@域名.后缀
	 */
	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
	}

	/**
	 * 姓名：2到20个汉字、字母、数字或下划线。info is the caller's message text; a String can't be
	 * changed in place, so the check leaves it as given.
	 */
	public static boolean isUserName(String name, String info) {
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}$", name);
	}

	/**
	 * 密码：6到20位字母或数字
	 */
	public static boolean isPwFormat(String pw) {
		return pw != null && Pattern.matches("^[A-Za-z0-9]{6,20}$", pw);
	}
}
