/*
 * Represents a span as start and end seconds since the epoch. Its factory methods build spans that
 * end at the current second and start at local midnight, at the start of the local week, or 24
 * hours back.
 */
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
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // AM_PM*12 + HOUR gives the hour from 0 to 23; at 15:20:05 it subtracts (15*60+20)*60+5 =
        // 55205 seconds from now, in the default time zone.
        long secStartOfToday = msNow / 1000 - (((calendar.get(Calendar.AM_PM) * 12 + calendar.get(Calendar.HOUR)) * 60
                + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND));
        return new ZnenTimeSpan(secStartOfToday, msNow / 1000);
    }

    public static ZnenTimeSpan TimeSpanThisWeek() {
        Date now = new Date();
        long msNow = now.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // DAY_OF_WEEK is 1 for Sunday, so the week starts at Sunday midnight; on Tuesday at
        // 01:00:00 it subtracts ((2*24+1)*60)*60 = 176400 seconds.
        long secStartOfThisWeek = msNow / 1000 - ((((calendar.get(Calendar.DAY_OF_WEEK) - 1) * 24
                + calendar.get(Calendar.AM_PM) * 12 + calendar.get(Calendar.HOUR)) * 60
                + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND));
        return new ZnenTimeSpan(secStartOfThisWeek, msNow / 1000);
    }

    public static ZnenTimeSpan TimeSpanLast24Hours() {
        Date now = new Date();
        long msNow = now.getTime();
        // Always 86400 seconds, whatever the time zone or daylight-saving changes.
        long secStartOfLast24Hours = msNow / 1000 - 24 * 60 * 60;
        return new ZnenTimeSpan(secStartOfLast24Hours, msNow / 1000);
    }
}
