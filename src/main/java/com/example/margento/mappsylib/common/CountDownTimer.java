/*
 * Holds countdown settings as a serializable value: hours, minutes and seconds, a counting unit, a
 * display representation and an epoch-millisecond value. It keeps no counting logic; values go in
 * through the constructor or setters and come back unchanged.
 */
package com.example.margento.mappsylib.common;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CountDownTimer implements Serializable{

    /**
     * Only these three values are allowed for countBy by the CountBy annotation.
     */
    public static final int COUNT_BY_SECONDS = 1;
    public static final int COUNT_BY_MINUTE = 2;
    public static final int COUNT_BY_HOUR = 3;

    @IntDef({COUNT_BY_SECONDS, COUNT_BY_MINUTE, COUNT_BY_HOUR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CountBy {}

    /**
     * The numeric order does not follow the names (MINUTES is 2, HOURS_ONLY is 3), so compare
     * against the constants rather than relying on ordering.
     */
    public static final int REPRESENTATION_DEFAULT = 1;
    public static final int REPRESENTATION_HOURS_ONLY = 3;
    public static final int REPRESENTATION_MINUTES = 2;
    public static final int REPRESENTATION_MINUTES_ONLY = 4;
    public static final int REPRESENTATION_SECONDS_ONLY = 5;

    @IntDef({REPRESENTATION_DEFAULT, REPRESENTATION_HOURS_ONLY, REPRESENTATION_MINUTES, REPRESENTATION_MINUTES_ONLY, REPRESENTATION_SECONDS_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Representation {}

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3L;

    /**
     * No setter or constructor checks ranges, so values such as 90 seconds are stored as given.
     */
    private int seconds, minutes, hours, countBy, representation;
    private long milisecondsSinceEpoch;

    /**
     * Leaves countBy and representation at 0, which is in neither annotated set, until they are
     * set.
     */
    public CountDownTimer() {

    }

    public CountDownTimer(int seconds, int minutes, int hours, @CountBy int countBy, @Representation int representation, long milisecondsSinceEpoch) {
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.countBy = countBy;
        this.representation = representation;
        this.milisecondsSinceEpoch = milisecondsSinceEpoch;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getCountBy() {
        return countBy;
    }

    public void setCountBy(@CountBy int countBy) {
        this.countBy = countBy;
    }

    public long getMilisecondsSinceEpoch() {
        return milisecondsSinceEpoch;
    }

    public void setMilisecondsSinceEpoch(long milisecondsSinceEpoch) {
        this.milisecondsSinceEpoch = milisecondsSinceEpoch;
    }

    public int getRepresentation() {
        return representation;
    }

    public void setRepresentation(@Representation int representation) {
        this.representation = representation;
    }

}
