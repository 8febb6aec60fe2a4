/*
 * Month grid built once in the constructor: a weekday header plus 42 TextView cells reused for
 * every month. render fills the cells for calendarYear and calendarMonth and tags each with its
 * yyyy-MM-dd date. That date is also the key into groupMap (departure prices) and dayBgMap (cell
 * backgrounds). setGroups only fills its map, so new prices appear on the next render, for example
 * through showCalendar. setCalendarDayBgColor and removeAllBgColor re-render straight away. A
 * click reports the cell's row, column and tagged date.
 */
package com.mibelor.rujingyou.app.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.util.DateUtil;
import com.mibelor.rujingyou.app.ui.home.bean.GroupDeadline;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一行星期标题加6行×7列的日期，首尾补上前后月的日期。
 * 有团期的出发日显示成人价，点击日期回调 yyyy-MM-dd。
 */
public class KCalendar extends LinearLayout {
	private static final int ROWS = 6, COLS = 7;
	/**
	 * Indexed r * COLS + c, so row 2, column 3 is cell 17.
	 */
	private final TextView[] cells = new TextView[ROWS * COLS];
	private int calendarYear;
	private int calendarMonth;// 1-12
	/**
	 * Keys must be in the same yyyy-MM-dd form that render builds, or a group never matches a
	 * cell. A later group with the same start date replaces an earlier one.
	 */
	private final Map<String, GroupDeadline> groupMap = new HashMap<String, GroupDeadline>();// 出发日 -> 团期
	/**
	 * Keyed by full date, so a background set in one month stays on that date across month
	 * changes.
	 */
	private final Map<String, Integer> dayBgMap = new HashMap<String, Integer>();// 日期 -> 背景图
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 48 dp converted to pixels. The header row uses two thirds of this height.
		int cellHeight = (int) (48 * getResources().getDisplayMetrics().density);
		// 星期标题，从周日开始
		LinearLayout weekRow = new LinearLayout(context);
		for (String week : getResources().getString(R.string.widget_calendar_week).split(",")) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(week);
			tv.setTextColor(getResources().getColor(R.color.gray));
			// Zero width with weight 1 splits the row into equal columns.
			weekRow.addView(tv, new LayoutParams(0, cellHeight * 2 / 3, 1));
		}
		addView(weekRow);
		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < COLS; c++) {
				// Final copies, so each click listener keeps its own cell position.
				final int rowIndex = r, colIndex = c;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(13);
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							// The tag is the date written by render. Before the first render it is
							// null.
							onCalendarClickListener.onCalendarClick(rowIndex, colIndex, (String) v.getTag());
						}
					}
				});
				cells[r * COLS + c] = cell;
				row.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(row);
		}
	}

	public void setGroups(List<GroupDeadline> groups) {
		groupMap.clear();
		for (GroupDeadline group : groups) {
			groupMap.put(DateUtil.formatDate(group.startDate), group);
		}
	}

	/**
	 * 显示当前月份
	 */
	public void showCalendar() {
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so the +1 converts it to the 1-12 form the rest of this class
		// uses.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/**
	 * @param month 1-12
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		render();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	private void render() {
		// Starts at the 1st, with the month made 0-based again for GregorianCalendar. DAY_OF_WEEK
		// runs from Sunday = 1 to Saturday = 7. If the 1st is a Wednesday (4), the next step moves
		// back 3 days to the Sunday before, and the 42 cells then run on day by day.
		Calendar day = new GregorianCalendar(calendarYear, calendarMonth - 1, 1);
		// 第一格是本月1日所在周的周日
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		for (TextView cell : cells) {
			// Locale.US keeps the digits ASCII, so the string matches the map keys.
			String date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
					day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
			cell.setTag(date);
			GroupDeadline group = groupMap.get(date);
			String text = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
			int color = R.color.black;
			// Days from the neighbouring months are grey and never show a price, even when a group
			// starts on that date.
			if (day.get(Calendar.MONTH) + 1 != calendarMonth) {
				color = R.color.gray;
			} else if (group != null) {
				double price = group.adultPrice;
				// Whole prices drop the decimal part: 1999.0 shows as "¥1999" and 1999.5 as
				// "¥1999.5".
				text += "\n¥" + (price == (long) price ? String.valueOf((long) price) : String.valueOf(price));
				color = R.color.red;
			}
			cell.setText(text);
			cell.setTextColor(getResources().getColor(color));
			Integer bg = dayBgMap.get(date);
			// Resource 0 clears the background, so a recycled cell loses the previous month's
			// marker.
			cell.setBackgroundResource(bg == null ? 0 : bg);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void removeAllBgColor() {
		dayBgMap.clear();
		render();
	}

	/**
	 * @param date yyyy-MM-dd
	 * @param drawableRes 背景图资源
	 */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		dayBgMap.put(date, drawableRes);
		render();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	/**
	 * @return 当前显示的月份 1-12
	 */
	public int getCalendarMonth() {
		// Returns 0 until showCalendar has been called.
		return calendarMonth;
	}

	public void lastMonth() {
		// Month 1 wraps to month 12 of the previous year. nextMonth likewise wraps month 12 to
		// month 1 of the next year.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}
}
