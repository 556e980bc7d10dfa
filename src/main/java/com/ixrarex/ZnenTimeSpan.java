package com.ixrarex;

import java.util.Calendar;
import java.util.Date;

public class ZnenTimeSpan {
    private long mStartTime = 0;
    private long mEndTime = 0;

    public ZnenTimeSpan(long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public long GetStartTime() {
        return mStartTime;
    }

    public long GetEndTime() {
        return mEndTime;
    }

    public static ZnenTimeSpan TimeSpanToday() {
        Date now = new Date();
        long msNow = now.getTime();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(now);
        long msStartOfToday = msNow / 1000 - (((mCalendar.get(Calendar.AM_PM) * 12 + mCalendar.get(Calendar.HOUR)) * 60
                + mCalendar.get(Calendar.MINUTE)) * 60 + mCalendar.get(Calendar.SECOND));
        ZnenTimeSpan ts = new ZnenTimeSpan(msStartOfToday, msNow / 1000);

        return ts;
    }

    public static ZnenTimeSpan TimeSpanThisWeek() {
        Date now = new Date();
        long msNow = now.getTime();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(now);
        long msStartOfThisWeek = msNow / 1000 - ((((mCalendar.get(Calendar.DAY_OF_WEEK) - 1) * 24
                + mCalendar.get(Calendar.AM_PM) * 12 + mCalendar.get(Calendar.HOUR)) * 60
                + mCalendar.get(Calendar.MINUTE)) * 60 + mCalendar.get(Calendar.SECOND));
        ZnenTimeSpan ts = new ZnenTimeSpan(msStartOfThisWeek, msNow / 1000);

        return ts;
    }

    public static ZnenTimeSpan TimeSpanLast24Hours() {
        Date now = new Date();
        long msNow = now.getTime();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(now);
        long msStartOfLast24Hours = msNow / 1000 - 24 * 60 * 60;
        ZnenTimeSpan ts = new ZnenTimeSpan(msStartOfLast24Hours, msNow / 1000);

        return ts;
    }
}
