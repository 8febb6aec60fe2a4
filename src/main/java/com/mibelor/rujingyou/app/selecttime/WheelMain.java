/*
 * Sets up the year, month, day and optional hour and minute WheelViews found in a given layout,
 * and reads them back as a date string. initDateTimePicker must run before getTime, because it is
 * what looks up the wheels. After setup, a shared listener on the year and month wheels rebuilds
 * the day wheel whenever either one changes.
 */
package com.mibelor.rujingyou.app.selecttime;

import android.view.View;

import com.mibelor.rujingyou.app.R;

import java.util.GregorianCalendar;

/**
 * 
 * 类描述：日期(时间)选择器，驱动 timepicker 布局中的各个滚轮
 */
public class WheelMain {
    private static final int START_YEAR = 1990, END_YEAR = 2100;
    private final View view;
    private final boolean hasTime;
    private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
    /** 屏幕高度，由调用方设置 */
    public int screenheight;

    public WheelMain(View view, boolean hasTime) {
        this.view = view;
        this.hasTime = hasTime;
    }

    /**
     * 初始化日期选择
     * @param month 月份，从0开始
     */
    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, 0, 0);
    }

    /**
     * 初始化日期时间选择，hasTime为false时不显示时、分
     * @param month 月份，从0开始
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        // The year wheel is not cyclic, so an out-of-range year is clamped: 1985 gives index -5,
        // which shows as 1990.
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        // month is zero-based and the wheel shows 1 to 12, so the index equals month directly.
        wv_month.setCurrentItem(month);

        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        wv_day.setCyclic(true);
        // updateDays needs the year and month wheels set first. It must also run before
        // setCurrentItem, which does nothing while the day wheel has no adapter.
        updateDays();
        wv_day.setCurrentItem(day - 1);

        // 年、月变化时更新当月天数
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);

        wv_hours = (WheelView) view.findViewById(R.id.wv_hours);
        wv_mins = (WheelView) view.findViewById(R.id.wv_mins);
        if (hasTime) {
            wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
            wv_hours.setCyclic(true);
            wv_hours.setCurrentItem(hour);
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
            wv_mins.setCyclic(true);
            wv_mins.setCurrentItem(minute);
        }
        wv_hours.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        wv_mins.setVisibility(hasTime ? View.VISIBLE : View.GONE);
    }

    private void updateDays() {
        // GregorianCalendar months are zero-based like the wheel index. Year item 30 with month
        // item 1 is February 2020, giving 29 days; a selected day past the end is clamped by
        // setAdapter.
        int maxDay = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1)
                .getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
    }

    /**
     * @return "yyyy-M-d"（月、日不补零），hasTime为true时后接" H:m"
     */
    public String getTime() {
        // Turns indexes into values: year item 30, month item 1 and day item 8 give "2020-2-9",
        // and hour 9 with minute 5 appends " 9:5".
        String date = (START_YEAR + wv_year.getCurrentItem()) + "-" + (wv_month.getCurrentItem() + 1) + "-"
                + (wv_day.getCurrentItem() + 1);
        if (hasTime) {
            date += " " + wv_hours.getCurrentItem() + ":" + wv_mins.getCurrentItem();
        }
        return date;
    }
}
