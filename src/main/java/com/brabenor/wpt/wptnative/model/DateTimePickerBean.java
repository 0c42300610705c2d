/*
 * Carries date-time picker settings as mutable fields: a span in days, an hour list, start and end
 * times, a reference time and an end-time flag. Each field is read and written only through its
 * getter and setter.
 */
package com.brabenor.wpt.wptnative.model;

public class DateTimePickerBean {

    /**
     * Defaults to 2.0 days if setDays is never called.
     */
    private double days = 2.0d;
    private Integer[] hours;
    private long start;
    private long end;
    /**
     * Captured once when the object is constructed, so it goes stale as the bean ages unless
     * setNow refreshes it.
     */
    private long now = System.currentTimeMillis();
    private boolean isEndTime = false;

    public double getDays() {
        return days;
    }

    public long getEnd() {
        return end;
    }

    public Integer[] getHours() {
        return hours;
    }

    public long getNow() {
        return now;
    }

    public long getStart() {
        return start;
    }

    public boolean isEndTime() {
        return isEndTime;
    }

    public void setDays(double days) {
        this.days = days;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getHours.
     */
    public void setHours(Integer[] hours) {
        this.hours = hours;
    }

    public void setIsEndTime(boolean isEndTime) {
        this.isEndTime = isEndTime;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
