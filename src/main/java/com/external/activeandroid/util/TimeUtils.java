package com.external.activeandroid.util;

import java.util.Date;

/**
 * 专用于某些对时间的计算
 */
public class TimeUtils {
	/**
	 * @param endTimePHP
	 * 十位的UNIX时间戳
	 * UNIX时间戳*1000=Java时间戳
	 */
	public static String getTimeDesc(long endTimePHP){
		//增加了8小时到结束的时间中
		Date endTime = new Date(endTimePHP * 1000 + 8 * 60 * 60 * 1000);
		Date nowTime = new Date();
		
		String timeDesc = null;
		
		long time = (endTime.getTime() - nowTime.getTime()) / 1000;
		if(time < 0) {
			// An end time already past counts as zero, so it shows "已结束" below.
			time = 0;
		}
		if(time <= 0){
			timeDesc = "已结束";
		}else{
			// For example, 90061 seconds gives 1天1小时1分1秒.
			long day = (int)(time / (24 * 60 * 60));
			long hour = (time - day * 24 * 60 * 60) / (60 * 60);
			long min = (time - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
			long second = time - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
			timeDesc = new StringBuilder().append(day).append("天").append(hour).append("小时").append(min).append("分").append(second).append("秒").toString();
		}
		return timeDesc;
	}
}
