package com.norvedor.g1app.func.calendar;

import java.util.Date;

/**
 * 日历选择监听
 */
public interface DateSelectListener {
	/** 点选了一个日期（当天零点） */
	void onDateSelected(Date date);

	/** 原来选中的日期被新的选择取代 */
	void onDateChanged(Date date);
}
