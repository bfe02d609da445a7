/*
 * Carries one call-log row as a name, number and millisecond timestamp, plus a call state,
 * duration and date that only the five-argument constructor fills. The date used by getDateString
 * and getTimeString is built from the timestamp in that constructor alone. A holder created with
 * the empty constructor and filled through setters therefore has no date, and setTimestamp changes
 * only the raw value.
 */
package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import java.sql.Date;

public final class CardCallLogHolder
{

    private String name;

    private int callState;

    private String number;

    private String duration;

    private boolean selected = false;

    private Date date;

    private View viewHolder;


    private long timestamp = 0;

    public CardCallLogHolder()
    {
    }

    public CardCallLogHolder(String name, int callState, String number, long timestamp, String duration)
    {
        this.name = name;
        this.callState = callState;
        this.number = number;
        this.date = new Date(timestamp);
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getNumber()
    {
        return number;
    }

    /**
     * Formats the date with the device's date format taken from the given Context; getTimeString
     * does the same with the time format.
     */
    public String getDateString(Context context)
    {
        return DateFormat.getDateFormat(context).format(date);
    }

    public int getCallState()
    {
        return this.callState;
    }

    public String getTimeString(Context context)
    {
        return DateFormat.getTimeFormat(context).format(date);
    }



    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("CardCallLogHolder{");
        sb.append("name='").append(name).append('\'');
        sb.append(", callState=").append(callState);
        sb.append(", number='").append(number).append('\'');
        sb.append(", duration='").append(duration).append('\'');
        sb.append(", selected=").append(selected);
        sb.append(", date=").append(date);
        sb.append(", viewHolder=").append(viewHolder);
        // The raw timestamp is printed under the label longDate.
        sb.append(", longDate=").append(timestamp);
        sb.append('}');
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
