/*
 * Static helpers for the current date and time, and for date strings in the compact yyyyMMdd and
 * dashed yyyy-MM-dd forms. Each getter reads a fresh Calendar or Date, so it reflects the default
 * time zone at the moment of the call. The string helpers convert between the two forms, pad loose
 * dashed input, add days and compare dates; they pick the pattern by string length, 10 for dashed
 * and 8 for compact. Each call creates its own SimpleDateFormat, so no formatter instance is
 * shared between threads.
 */
package com.zennoria.wf.bizlog.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 主要针对日时处理
 
 */
public class DateTime{
    /**
     * 得到年
     * @return int
     */
    public static int getYear(){
        Calendar cal=Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }
    /**
     * 得到月
     * @return int
     */
    public static int getMonth(){
        Calendar cal=Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January returns 0 and December 11.
        return cal.get(Calendar.MONTH);
    }
    /**
     * 得到月中第几天
     * @return int
     */
    public static int getDayOfMonth(){
        Calendar cal=Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * 得到周中第几天
     * @return int
     */
    public static int getDayOfWeek(){
        Calendar cal=Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    
    /**
     * 周中各天的汉字，从周日开始
     */
    public static String[] weekDays_CN ={"日","一","二","三","四","五","六"};
    /**
     * 得到周中第几天 汉字
     * @return String
     */
    public static String getDayOfWeek_CN(){
        Calendar cal=Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 matches
        // weekDays_CN, which starts at Sunday.
        return weekDays_CN[cal.get(Calendar.DAY_OF_WEEK)-1];
    }
    /**
     * 得到时间 12小时
     * @return String
     */
    public static String get8LenTime12(){
        Date date=new Date();
        SimpleDateFormat formater=new SimpleDateFormat();
        // hh is the 12-hour clock with no AM/PM marker, so one in the morning and one in the
        // afternoon both format as 01:00:00.
        formater.applyPattern("hh:mm:ss");
        String sz10LenTime=formater.format(date);
        return sz10LenTime;
    }
    /**
     * 得到时间 12小时
     * @return String
     */
    public static String get8LenTime12(Date date){
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("hh:mm:ss");
        String sz10LenTime=formater.format(date);
        return sz10LenTime;
    }
    /**
     * 得到时间 24小时
     * @return String
     */
    public static String get8LenTime24(Date date){
        SimpleDateFormat formater=new SimpleDateFormat();
        // HH is the 24-hour clock, from 00 to 23.
        formater.applyPattern("HH:mm:ss");
        String sz10LenDate=formater.format(date);
        return sz10LenDate;
    }
    /**
     * 得到时间 24小时
     * @return String
     */
    public static String get8LenTime24(){
        Date date=new Date();
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("HH:mm:ss");
        String sz10LenDate=formater.format(date);
        return sz10LenDate;
    }

    
    /**
     * 得到日期 8
     * 20010922
     * @return String
     */
    public static String get8LenDate(){
        Date date=new Date();
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("yyyyMMdd");
        String sz8LenDate=formater.format(date);
        return sz8LenDate;
    }
    /**
     * 得到日期 8
     * @return String
     */
    public static String get8LenDate(Date date){
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("yyyyMMdd");
        String sz8LenDate=formater.format(date);
        return sz8LenDate;
    }
    /**
     * 得到日期 10 yyyy-MM-dd
     * 2010-09-22
     * 短日期
     * @return String
     */
    public static String get10LenDate(){
        Date date=new Date();
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("yyyy-MM-dd");
        String sz10LenDate=formater.format(date);
        return sz10LenDate;
    }
    /**
     * 得到日期 10
     * @return String
     */
    public static String get10LenDate(Date date){
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("yyyy-MM-dd");
        String sz10LenDate=formater.format(date);
        return sz10LenDate;
    }
    /**
     * 8长日期变成10长度的日期
     * @param sz8LenDate
     * @return
     */
    public static String change8to10(String sz8LenDate){
        // Cuts yyyyMMdd after positions 4 and 6 to insert dashes. Input shorter than 8 characters
        // throws StringIndexOutOfBoundsException.
        String sz10LenDate=sz8LenDate.substring(0,4)+"-"+sz8LenDate.substring(4,6)+"-"+sz8LenDate.substring(6,8);
        return sz10LenDate;
    }
    /**
     * 10长日期变成8长度的日期
     * @param sz10LenDate
     * @return
     */
    public static String change10to8(String sz10LenDate){
        // Removes every dash, so a loose form such as yyyy-M-d yields fewer than 8 characters; pad
        // it with get10LenDate(String) first.
        String sz8LenDate=sz10LenDate.replaceAll("-","");
        return sz8LenDate;
    }
    /**
     * 用ASC码检查整条信息是否全为数字
     * @param str
     * @return 每个字符都在48—57之间时为true
     */
    public static boolean isNumericByAsc(String str){   
       int i=str.length();
       int chr;
       // Scans from the end. Codes 48 to 57 are the ASCII digits '0' to '9'. An empty string skips
       // the loop and returns true.
       while(--i>=0){   
          chr=str.charAt(i);
          if(chr<48||chr>57){
           return false;
          }
       }
       return true;
    } 

    /**
     * 得到日期 10
     * 格式:2010-09-22或"20010922"
     * @return throws Exception
     */
    public static String get10LenDate(String szDate) throws Exception{
        // Example: a dashed input with month 9 and day 2 passes the digit check, has fewer than 8
        // characters once dashes are removed, and is then split and padded to MM and dd. Only
        // digit counts are checked; month and day ranges are not.
        String sz10LenDate="";
        String[] arrTemp=null;
        if(null == szDate){
         throw new Exception("szDate is null");
        }else if( ! DateTime.isNumericByAsc( szDate.replace("-","") )){
         //检查是不是正确的数字格式，每个字符拆开检查一遍。
         throw new Exception("日期格式错误,非法数字:"+szDate);
        }else if(szDate.length()==8 & szDate.replace("-","").length()==8){
         //如果是8位长度，同时没有检测到"-"
         sz10LenDate=DateTime.change8to10(szDate);
        }else{
         StringBuffer sb=new StringBuffer();
         arrTemp=szDate.split("-");
         // An empty string passes the digit check but splits into a single part, so it is rejected
         // here.
         if(arrTemp.length!=3)
          throw new Exception("日期格式错误:"+szDate);
         //当前有效的年份必须是4位
         if(arrTemp[0].length()!=4 ){
          throw new Exception("日期格式错误，当前有效的年份必须是4位"+szDate);
         }else{
          sb.append(arrTemp[0]);
          sb.append("-");
         }
         //月是1位或2位
         if(arrTemp[1].length()==1){
          sb.append("0");sb.append(arrTemp[1]);
          sb.append("-");
         }else if(arrTemp[1].length()==2){
          sb.append(arrTemp[1]);
          sb.append("-");
         }else{
          throw new Exception("日期格式错误，月格式错误："+szDate);
         }
         //日是1位或2位
         if(arrTemp[2].length()==1){
          sb.append("0");sb.append(arrTemp[2]);
         }else if(arrTemp[2].length()==2){
          sb.append(arrTemp[2]);
         }else{
          throw new Exception("日期格式错误，日格式错误:"+szDate);
         }
         sz10LenDate=sb.toString();
        }
  
        return sz10LenDate;
       }


    /**
    * 日期加天数
    * 格式:2010-09-22或"20010922"
    * @param date
    * @param days
    * @return
     * @throws Exception 
    */
    public static String addDatebyDay(String date , int days) throws Exception{
     // The 10-character form is read by position, assuming dashes at index 4 and 7, and the result
     // keeps the input's form.
     int year,month,dayofmonth;
     SimpleDateFormat formater=new SimpleDateFormat();
     if(null == date)
      throw new Exception("null == date");
     
     if(date.length()==10){
      year=Integer.valueOf(date.substring(0,4));
      month=Integer.valueOf(date.substring(5,7));
      dayofmonth=Integer.valueOf(date.substring(8,10));
      formater.applyPattern("yyyy-MM-dd");
     }else if(date.length()==8){
      year=Integer.valueOf(date.substring(0,4));
      month=Integer.valueOf(date.substring(4,6));
      dayofmonth=Integer.valueOf(date.substring(6,8));
      formater.applyPattern("yyyyMMdd");
     }else{
      throw new Exception("date.length="+date.length());
     }
     
     Calendar calendar=Calendar.getInstance();
     // Calendar months are zero-based, hence month-1. The time of day stays at now, which the
     // date-only pattern ignores.
     calendar.set(year,month-1,dayofmonth);

     int day=calendar.get(Calendar.DAY_OF_YEAR);
     // Relies on the lenient default Calendar to roll over. Day 364 plus 5 gives 369, which in a
     // 365-day year becomes day 4 of the next year; negative days roll back the same way.
     calendar.set(Calendar.DAY_OF_YEAR ,day+days);
     String szDate=formater.format(calendar.getTime());
     return szDate;
    }

    
    public static boolean compareDate(String firstDate ,String secDate) throws ParseException{
     SimpleDateFormat df1 =null;
     SimpleDateFormat df2= null;
     // Each argument picks its pattern by its own length, so a dashed and a compact date can be
     // compared. The result is true only when the first date is strictly later, so equal dates
     // give false.
     if(firstDate.length()==10){
      df1=new SimpleDateFormat("yyyy-MM-dd");
     }else{
      df1=new SimpleDateFormat("yyyyMMdd");
     }
     if(secDate.length()==10){
      df2= new SimpleDateFormat("yyyy-MM-dd");
     }else{
      df2=new SimpleDateFormat("yyyyMMdd");
     }
     if( df1.parse(firstDate).compareTo(df2.parse(secDate))>0 ){
      return true;
     }else{
      return false;
     }
      
    }
    
    
    /**
     * 日期转换成字符串
     * @param date
     * @return str
    */
    public static String parseDateToString(Date date){
        String dateStr = "";
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("yyyy-MM-dd HH:mm:ss");
        dateStr=formater.format(date);
        return dateStr;
    }
    
    /**
     * 字符串转换成日期，无法解析时返回null
     * @param dateStr
     * @return date
    */
    public static Date parseDateStrToDate(String dateStr){
        Date date = null;
        SimpleDateFormat formater=new SimpleDateFormat();
        formater.applyPattern("yyyy-MM-dd HH:mm:ss");
        try {
            // An unparseable string yields null rather than an exception, so callers must check
            // for null.
            date = formater.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
   }

}
