/*
 * Formats the current date and time as text, and compares date-time strings with each other and
 * with the system clock. Each comparison parses its inputs into epoch milliseconds with the
 * pattern yyyy-MM-ddHH:mm:ss. That pattern is the 10-character date and the 8-character time of
 * the two getters joined without a separator. A parse failure reaches the caller as a
 * ParseException. A new SimpleDateFormat is built on every call, since instances of that class are
 * not safe to share between threads.
 */
package com.zennoria.wf.am.transfer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public final class DateUtil {

	/**
	 * 获得10位表示的当前系统日期
	 */
	public static String get10LengthCurrentDate() {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
        String retStrFormatNowDate = sdf.format(new Date());
        
		return retStrFormatNowDate;
	}
	
	/**
	 * 获得8位表示的当前系统时间
	 */
	public static String get8LengthCurrentTime() {
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		
        String retStrFormatNowDate = sdf.format(new Date());
        
		return retStrFormatNowDate;
	}
	
	/**
	 * 判断时间段是否存在包含关系，以下四种状态中只要存在一种则返回true，否则返回false
	 * 
	 * 第一种：待校验时间段包含其他时间段
	 * 第二种：待校验时间段和另一个时间段开始时间包含，结束时间不包含
	 * 第三种：待校验时间段和另一个时间段开始时间不包含，结束时间包含
	 * 第四种：待校验时间段被其他时间段包含
	 */
	public static boolean isInclude(String checkStartDateTimeStr,
			String checkEndDateTimeStr, String startDateTimeStr,
			String endDateTimeStr) throws ParseException {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");  
	
		long checkStartDateTime = sdf.parse(checkStartDateTimeStr).getTime();
		long checkEndDateTime = sdf.parse(checkEndDateTimeStr).getTime();
		long startDateTime = sdf.parse(startDateTimeStr).getTime();
		long endDateTime = sdf.parse(endDateTimeStr).getTime();
		
		//第一种情况
		if((checkStartDateTime <= startDateTime) 
				&& (checkEndDateTime >= endDateTime)){
			return true;
		}
		
		//第二种情况,包含另一时间段的开始时间
		if(checkStartDateTime <= startDateTime 
				&& checkEndDateTime >= startDateTime
				&& checkEndDateTime <= endDateTime){
			return true;
		}
		
		//第三种情况,包含另一时间段的结束时间
		if(checkStartDateTime >= startDateTime 
				&& checkStartDateTime <= endDateTime
				&& checkEndDateTime >= endDateTime) {
			return true;
		}
		
		//第四种情况
		if(checkStartDateTime >= startDateTime 
				&& checkStartDateTime <= endDateTime
				&& checkEndDateTime >= startDateTime
				&& checkEndDateTime <= endDateTime) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 校验当前系统时间是否处于待校验时间区域内
	 */
	public static boolean checkCurrentDateTimeIsInclude(String startDateTimeStr, 
			String endDateTimeStr) throws ParseException {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");  
		
		long startDateTime = sdf.parse(startDateTimeStr).getTime();
		long endDateTime = sdf.parse(endDateTimeStr).getTime();
		
		long currentDateTime = System.currentTimeMillis();
		
		// Both bounds are inclusive: a current millisecond equal to the start or the end still
		// counts as inside.
		if(currentDateTime >= startDateTime
				&& currentDateTime <= endDateTime){
			return true;
		} 
		
		return false;
	}
	
	/**
	 * 校验开始时间和结束时间关系,开始时间必须小于结束时间
	 */
	public static boolean checkStartDateTimeAndEndDateTime(String startDateTime, 
			String endDateTime) throws ParseException {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");  
		
		long startTime = sdf.parse(startDateTime).getTime();
		long endTime = sdf.parse(endDateTime).getTime();
		
		// The comparison is strict: equal start and end return false, so a zero-length period is
		// rejected.
		if(startTime < endTime) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 校验dateTime是否不早于当前系统时间
	 */
	public static boolean isAfterCurrentDateTime(String dateTime) throws ParseException {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");  
		
		long time = sdf.parse(dateTime).getTime();
		long currentTime = System.currentTimeMillis();
		
		// A time equal to the current millisecond counts as after.
		if(time >= currentTime){
			return true;
		}
		
		return false;
	}
}
