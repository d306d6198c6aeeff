/*
 * Static helpers that convert between Date values, the 14-digit yyyyMMddHHmmss strings stored in
 * the database, and display strings. The stored form has a fixed width, so substring offsets 0-4,
 * 4-6, 6-8, 8-10, 10-12 and 12 to the end pick out year, month, day, hour, minute and second.
 */
package com.melnovio.activity.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SignDateFormat {
	/*返回数据库可以存储的日期字符串*/
	public static String date(Date date){
		// HH is hour 00 to 23. The result is always 14 digits.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMddHHmmss");
		String newdate =sdf.format(date);
		return newdate;
	}
	public static String ZWdate(Date date){
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String newdate =sdf.format(date);
		return newdate;
	}
	/*将数据库日期字符串转换成界面显示的标准时间*/
	public static String dateString(String time){
		String data = time.substring(0, 4)+"-"+time.substring(4, 6)+"-"+time.substring(6, 8); 
		return data;
	}
	/*将日期转换成前几天*/
	public static Date getDateBefore(Date date,int n){
		 Calendar now = Calendar.getInstance();
		 now.setTime(date);
		 // Calendar is lenient by default, so a negative day rolls back into earlier months: 31
		 // May minus 90 gives 2 March, and the time of day is kept.
		 now.set(Calendar.DATE, now.get(Calendar.DATE) - n);
		 return now.getTime();
		 
	}
	/*返回星期和时间字符串*/
	public static String dateZQtime(String time){
		int y,m, d;//年月日
        y = Integer.parseInt(time.substring(0, 4));
        m = Integer.parseInt(time.substring(4, 6));
        d = Integer.parseInt(time.substring(6, 8));
        // 蔡勒公式：一月和二月算作上一年的十三月和十四月，年份拆成世纪c和后两位y
        if (m < 3) {
            m += 12;
            y--;
        }
        int c = y / 100;
        y = y % 100;
        // The outer +7 and %7 turn a negative remainder into 0-6, where 0 is Sunday. For example,
        // 20240101 becomes m=13, y=23, c=20, a sum of 29 and w=1, so the result starts with 星期一.
        int w = ((y / 4 + y + c / 4 - 2 * c + (m + 1) * 26 / 10 + d - 1) % 7 + 7) % 7;
        String myWeek = null;
        switch (w) {
		case 0:
			myWeek="天";
			break;
		case 1:
			myWeek="一";
			break;
		case 2:
			myWeek="二";
			break;
		case 3:
			myWeek="三";
			break;
		case 4:
			myWeek="四";
			break;
		case 5:
			myWeek="五";
			break;
		case 6:
			myWeek="六";
			break;
		}
		return "星期"+myWeek+" "+time.substring(8, 10)+":"+time.substring(10, 12)+":"+time.substring(12);
	}
	/*拆分字符串为yyyymmdd*/
	public static String splitData(String time){
		String[] str1 = time.split("-");
		return str1[0]+str1[1]+str1[2];
	}
	public static String ymdData(String time){
		return time.substring(0, 8);
	}
}
