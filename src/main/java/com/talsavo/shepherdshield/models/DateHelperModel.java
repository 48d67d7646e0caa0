/*
 * Breaks a date and time into separate int parts (year, month, day, hour and minutes), each under
 * its own JSON key. Nothing checks the ranges or fixes whether months start at 0 or 1. Values pass
 * through as given, and an absent key reads as 0.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class DateHelperModel {

@SerializedName("dmMins")
private int dmMins;

@SerializedName("dmDay")
private int dmDay;

@SerializedName("dmMonth")
private int dmMonth;

    public int getDmYear() {
        return dmYear;
    }

    public void setDmYear(int dmYear) {
        this.dmYear = dmYear;
    }

@SerializedName("dmYear")
private int dmYear;

@SerializedName("dmHour")
private int dmHour;

    public int getDmMonth() {
        return dmMonth;
    }

    public void setDmMonth(int dmMonth) {
        this.dmMonth = dmMonth;
    }

    public int getDmDay() {
        return dmDay;
    }

    public void setDmDay(int dmDay) {
        this.dmDay = dmDay;
    }

    public int getDmHour() {
        return dmHour;
    }

    public void setDmHour(int dmHour) {
        this.dmHour = dmHour;
    }

    public int getDmMins() {
        return dmMins;
    }

    public void setDmMins(int dmMins) {
        this.dmMins = dmMins;
    }

}
