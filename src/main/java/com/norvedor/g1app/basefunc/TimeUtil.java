/*
 * Returns the current local time as formatted strings, either date only or date with hours and
 * minutes.
 */
package com.norvedor.g1app.basefunc;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {


	private final static String TIME1="yyyy_MM_dd";

	/**
	 * hh is the 12-hour clock without an AM/PM marker, so 13:05 and 01:05 both print as 01:05.
	 */
	private final static String TIME2="yyyy_MM_dd hh:mm";

	public final static String getTime(){
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(TIME1);
		return formatter.format(d);
	}


	public final static String getTimeDetail(){
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(TIME2);
		return formatter.format(d);
	}
}
