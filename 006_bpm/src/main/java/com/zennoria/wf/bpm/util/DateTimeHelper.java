/*
 * Formats and parses dates with one pattern, using 24-hour HH and milliseconds. The shared
 * SimpleDateFormat is locked on each use because that class is not thread-safe, while
 * getCurrentTime builds its own instance.
 */
package com.zennoria.wf.bpm.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeHelper {
	public static final String dateFormatString="yyyy-MM-dd HH:mm:ss.SSS";
	private static SimpleDateFormat sdf=new SimpleDateFormat(dateFormatString);//私有
	
	public static String getCurrentTime(){
		//根据java文档的说明，可以知道当前你的本地时间
		Date current=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat(dateFormatString);//HH代表24小时
		String timeString=sdf.format(current);
		return timeString;
	}
	public static String getDateString(Date date){
		String timeString;
		synchronized(sdf){
			timeString=sdf.format(date);
		}
		return timeString;
	}
	
	public static Date getDateFromString(String timeString) throws Exception{
		synchronized(sdf){
			// Parsing must hold the lock because the formatter keeps working state between calls,
			// and text that does not match the pattern throws ParseException.
			return sdf.parse(timeString);
		}
	}
	
	//测试方法
	public static void main(String[] args){
		// Round-trips the current time, so both printed lines should match.
		String time=DateTimeHelper.getCurrentTime();
		System.out.println(time);
		Date date=null;
		try{
			date=DateTimeHelper.getDateFromString(time);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		System.out.println(DateTimeHelper.getDateString(date));
	}
}
