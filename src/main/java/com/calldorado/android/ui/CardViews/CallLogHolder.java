package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import java.sql.Date;

/**
 * Model for a call log entry
 *
 */
public final class CallLogHolder {
    private String name;
    private int callState;
    private String number;
    private String duration;
    /**
     * whether the entry is selected or not
     */
    private boolean selected = false;
    /**
     * Both date and longDate hold the constructor's millis. setLongDate changes only longDate, so
     * the formatters keep the original value.
     */
    private Date date;
    private View viewHolder;
    private long longDate = 0;


    /**
     * @param name name
     * @param callState call state
     * @param number phone number
     * @param date date
     * @param duration call duration
     */
    public CallLogHolder(String name, int callState, String number, long date, String duration) {
        this.name = name;
        this.callState = callState;
        this.number = number;
        this.date = new Date(date);
        this.longDate = date;
        this.duration = duration;
    }

    /**
     * date stays null here, so getFormattedDate and getFormattedTime cannot be used on an instance
     * built this way.
     */
    public CallLogHolder() {}

    /**
     * Formats the date with the user's date format
     * @param context application context
     * @return the formatted date
     */
    public final String getFormattedDate(Context context) {
        // Uses the date format from the device's locale and user settings.
        java.text.DateFormat dateFormat;

        dateFormat = DateFormat.getDateFormat(context);

        return dateFormat.format(this.date);
    }

    /**
     * Formats the time with the user's time format
     * @param context application context
     * @return the formatted time
     */
    public final String getFormattedTime(Context context) {
        java.text.DateFormat dateFormat;

        dateFormat = DateFormat.getTimeFormat(context);

        return dateFormat.format(this.date);
    }

    public long getLongDate() {
        return this.longDate;
    }

    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }




    public String getName() {
        return this.name;
    }

    public int getCallState() {
        return this.callState;
    }

    public String getNumber() {
        return this.number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }



    /**
     * The output contains the name and phone number.
     */
    public String toString() {
        return "CardCallLogHolder{"
                + "name='"
                + this.name
                + '\''
                + ", callState="
                + this.callState
                + ", number='"
                + this.number
                + '\''
                + ", duration='"
                + this.duration
                + '\''
                + ", selected="
                + this.selected
                + ", date="
                + this.date
                + ", viewHolder="
                + viewHolder
                + ", longDate="
                + longDate
                + '}';
    }

}
