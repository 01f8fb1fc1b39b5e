/*
 * Plain holder for a date and time decoded by Product.parseTime; every field starts at -1, so a
 * field that is never assigned reads -1, not 0.
 */
package com.velnefen.urbanabeta.data.products;

public class Time {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int seconds;

    public Time() {
        try {
            year = -1;
            month = -1;
            day = -1;
            hour = -1;
            minute = -1;
            seconds = -1;
        } catch (Exception e) {
            throw e;
        }
    }
}
