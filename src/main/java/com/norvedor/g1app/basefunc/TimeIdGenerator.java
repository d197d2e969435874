package com.norvedor.g1app.basefunc;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static state is not synchronized, so concurrent callers can read and update the counter at the
 * same time.
 */
public class TimeIdGenerator {
	private static String lastTimestamp = "";
	private static int counter = 0;
	/**
	 * 
	 * @param times 0 返回时间戳（同一秒内递增），1-4 在时间戳后追加对应位数的序号，其他值返回null
	 */
	public static String nextId(int times) {
		String result = null;
		// Twelve digits, yyMMddHHmmss; for example 250101120000 at noon on the first day of that
		// year.
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss"); 
		String timestamp = df.format(new Date());
		if(lastTimestamp.equals(""))
		{
			lastTimestamp = timestamp;
			if(times == 0)
			{
				return lastTimestamp;
			}
		}
		if(times!=0)
		{
			if(lastTimestamp.equals(timestamp))
			{
				counter++;
			}
			else
			{
				lastTimestamp = timestamp;
				counter = 0;
			}
			
			if(times == 1)
			{
				// Appends counter as a trailing digit: the third call in one second with times=1
				// gives timestamp*10+2. A counter of 10 or more overflows into the timestamp
				// digits.
				result = String.valueOf(Long.parseLong(lastTimestamp)*10+counter);
			}
			else if(times == 2)
			{
				result = String.valueOf(Long.parseLong(lastTimestamp)*100+counter);
			}
			else if(times == 3)
			{
				result = String.valueOf(Long.parseLong(lastTimestamp)*1000+counter);
			}
			else if(times == 4)
			{
				result = String.valueOf(Long.parseLong(lastTimestamp)*10000+counter);
			}
		}
		else
		{
			if(Long.parseLong(timestamp) <= Long.parseLong(lastTimestamp)+counter)
			{
				counter++;
				// In mode 0, repeats in the same second add the counter to the number, and later
				// seconds keep counting on until the timestamp passes the last value returned.
				result = String.valueOf(Long.parseLong(lastTimestamp)+counter);
			}
			else
			{
				lastTimestamp = timestamp;
				counter = 0;
				result = lastTimestamp;
			}
		}
		return result;
	}
	
}
