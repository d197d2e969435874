/*
 * Formats the current local time as text in three ways: the date alone with underscores, a pattern
 * the caller passes in, and the date with hour and minute. Each call builds its own
 * SimpleDateFormat.
 */
package com.norvedor.g1app.basefunc;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateUtil 
{
	
	public static final String getDate()
	{
		Date date = new Date();  
		SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd");  
		return sf.format(date);
	}
	
	public static final String formatDate(String pattern)
	{
		Date date = new Date();  
		// An invalid pattern makes this constructor throw IllegalArgumentException, which reaches
		// the caller.
		SimpleDateFormat sf = new SimpleDateFormat(pattern);  
		return sf.format(date);
	}
	
	public static final String getDateTime()
	{
		Date date = new Date();  
		SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd hh:mm");  
		return sf.format(date);
	}
	
}
