/*
 * Shows a scrolling calendar with one month per row and lets the user pick one day inside a range.
 * init builds the list of month Calendars from the range and clears any pick. MonthAdapter turns
 * each month into a view through buildMonthView, which links each selectable day cell to
 * selectDate. selectDate stores the day, redraws through notifyDataSetChanged and tells the
 * listener. Every date kept here is midnight in the default time zone, so cell dates, minDate and
 * selectedDate can be compared with equals and before.
 */
package com.norvedor.g1app.func.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 月历：每月一行的列表，可选范围为 [minDate, maxDate)，单选一个日期。
 * <p>
 * init(min, max).inMode(SelectionMode.SINGLE).withSelectedDate(date)；点选日期后回调
 * DateSelectListener，getSelectedDate() 返回所选日期的零点；destroy() 清空月份，需重新 init。
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		/** 只能选一个日期 */
		SINGLE
	}

	private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int SELECTED_COLOR = 0xFF2D7FD3;

	/**
	 * One Calendar per shown month, each on day 1 at midnight; a list index equals the adapter
	 * position.
	 */
	private final List<Calendar> months = new ArrayList<Calendar>();
	private final MonthAdapter adapter = new MonthAdapter();
	private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
	private Date minDate;
	private Date maxDate;
	/**
	 * Midnight of the picked day, or null; buildMonthView reads it to highlight that cell.
	 */
	private Date selectedDate;
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	private DateSelectListener dateListener;

	public CalendarPickerView(Context context) {
		this(context, null);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDividerHeight(0);
		setVerticalScrollBarEnabled(false);
		setAdapter(adapter);
	}

	/**
	 * 设置可选范围：minDate 当天起，到 maxDate 之前
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		// Rejects null bounds and reversed ranges; equal dates also throw, because the range is
		// half-open and would be empty.
		if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
			throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + " " + maxDate);
		}
		this.minDate = dayStart(minDate);
		// maxDate is kept as given, not cut to midnight, and isSelectable uses it as the exclusive
		// upper bound.
		this.maxDate = maxDate;
		// A new range drops the earlier pick and month list before the months are rebuilt.
		selectedDate = null;
		months.clear();
		Calendar month = Calendar.getInstance();
		month.setTime(this.minDate);
		// Each month Calendar sits on day 1 at midnight, and buildMonthView relies on that to find
		// the first weekday and the cell dates.
		month.set(Calendar.DAY_OF_MONTH, 1);
		Calendar last = Calendar.getInstance();
		// The last listed month is the one that holds the last millisecond before maxDate: with
		// minDate in one month and maxDate at midnight on the 1st two months later, two months are
		// listed, not three.
		last.setTime(new Date(maxDate.getTime() - 1));
		// Year is compared before month so the loop crosses a year end; a range from November to
		// February gives four entries.
		while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
				|| (month.get(Calendar.YEAR) == last.get(Calendar.YEAR)
				&& month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
			// The clone is needed because month keeps moving forward in the loop.
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		Logr.d("init %s - %s, %d months", this.minDate, maxDate, months.size());
		adapter.notifyDataSetChanged();
		return new FluentInitializer();
	}

	public class FluentInitializer {

		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			return this;
		}

		/**
		 * 预选一个日期（不回调监听），并滚动到该月；不在可选范围内的日期不选
		 */
		public FluentInitializer withSelectedDate(Date date) {
			// The check runs on midnight, so any time on a selectable day is accepted.
			if (date != null && isSelectable(dayStart(date))) {
				selectedDate = dayStart(date);
				adapter.notifyDataSetChanged();
				// Scrolls so the picked month is the first row; monthIndexOf gives 0 if the month
				// is not listed.
				setSelection(monthIndexOf(selectedDate));
			}
			return this;
		}
	}

	public void setOnDateSelectedListener(DateSelectListener listener) {
		dateListener = listener;
	}

	/** 所选日期的零点，没有选择时为null */
	public Date getSelectedDate() {
		return selectedDate;
	}

	/** 清空月份和选择，getAdapter().getCount() 变为0 */
	public void destroy() {
		// minDate and maxDate stay set; only a new init refills the months.
		months.clear();
		selectedDate = null;
		adapter.notifyDataSetChanged();
	}

	void selectDate(Date date) {
		// Days outside the range are ignored, so the listener and the highlight stay unchanged.
		if (!isSelectable(date)) {
			return;
		}
		Date old = selectedDate;
		selectedDate = date;
		adapter.notifyDataSetChanged();
		Logr.d("selected %s (mode %s)", date, selectionMode);
		if (dateListener != null) {
			// onDateChanged gets the replaced day before onDateSelected gets the new one; the
			// first pick, or picking the same day again, fires only onDateSelected.
			if (old != null && !old.equals(date)) {
				dateListener.onDateChanged(old);
			}
			dateListener.onDateSelected(date);
		}
	}

	private boolean isSelectable(Date day) {
		// Half-open test: minDate itself can be picked, maxDate cannot; before init, minDate is
		// null and no day can be picked.
		return minDate != null && !day.before(minDate) && day.before(maxDate);
	}

	private int monthIndexOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		for (int i = 0; i < months.size(); i++) {
			if (months.get(i).get(Calendar.YEAR) == cal.get(Calendar.YEAR)
					&& months.get(i).get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
				return i;
			}
		}
		// Gives 0 when the date's month is not in the list.
		return 0;
	}

	private static Date dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Converts dp to pixels for the screen density and drops the fraction; 40 dp at a density of
	 * 1.5 gives 60 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private TextView newCell(String text, int color) {
		TextView cell = new TextView(getContext());
		// Width 0 with weight 1 makes the seven cells of a row share its width equally.
		cell.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1));
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		cell.setTextColor(color);
		cell.setText(text);
		return cell;
	}

	/** 一个月：标题、星期行、按周排列的日期格 */
	private View buildMonthView(Calendar month) {
		LinearLayout monthView = new LinearLayout(getContext());
		monthView.setOrientation(LinearLayout.VERTICAL);
		monthView.setPadding(dp(8), dp(8), dp(8), dp(8));

		TextView title = new TextView(getContext());
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(0xFF333333);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setText(monthFormat.format(month.getTime()));
		monthView.addView(title);

		LinearLayout header = new LinearLayout(getContext());
		for (String day : WEEK_DAYS) {
			header.addView(newCell(day, 0xFF888888));
		}
		monthView.addView(header);

		// The clone lets the day-of-month change below without moving the listed month off day 1.
		Calendar day = (Calendar) month.clone();
		int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Number of blank cells before day 1: 0 when the month starts on Sunday, 3 when it starts
		// on Wednesday.
		int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Rounds up to whole weeks: offset 3 with 31 days gives (3+31+6)/7 = 5 weeks, so 35 cells,
		// and the last one is blank.
		int cells = ((offset + daysInMonth + 6) / 7) * 7;
		LinearLayout week = null;
		for (int i = 0; i < cells; i++) {
			if (i % 7 == 0) {
				week = new LinearLayout(getContext());
				monthView.addView(week);
			}
			// Turns a cell index into a day: with offset 3, cell 3 is day 1 and cell 34 is day 32,
			// which is padding.
			int dayOfMonth = i - offset + 1;
			if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
				// Padding cells keep the columns lined up under the weekday header and take no
				// clicks.
				week.addView(newCell("", Color.TRANSPARENT));
				continue;
			}
			day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// A final copy for the click listener; because the Calendar is at midnight, this is
			// midnight of that day.
			final Date date = day.getTime();
			boolean selectable = isSelectable(date);
			TextView cell = newCell(String.valueOf(dayOfMonth), selectable ? 0xFF333333 : 0xFFCCCCCC);
			// equals works here only because selectedDate is also a midnight Date.
			if (date.equals(selectedDate)) {
				cell.setBackgroundColor(SELECTED_COLOR);
				cell.setTextColor(Color.WHITE);
			}
			if (selectable) {
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectDate(date);
					}
				});
			}
			week.addView(cell);
		}
		return monthView;
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so each call builds a fresh month view that shows the
			// current selection.
			return buildMonthView(months.get(position));
		}
	}
}
