/*
 * Maps stored integer codes to recurrence kinds, each with a label resource and a repeat period in
 * days. BY_CODE is filled once in the static block, so fromCode is a plain map lookup.
 */
package com.fendetix.remindee.data.models;

import com.fendetix.remindee.R;

import java.util.HashMap;
import java.util.Map;

public enum Recurrence {
    NONE(0, 0, 0),
    DAILY(1, R.string.recurring_daily, 1),
    WEEKLY(2, R.string.recurring_weekly, 7),
    EVERY(3, R.string.recurring_every_time, 0),

    ;

    private static final Map<Integer, Recurrence> BY_CODE = new HashMap<>();


    static {
        for (Recurrence recurrence : values()) {
            BY_CODE.put(recurrence.code, recurrence);
        }
    }

    public final int code, labelRes;
    private final int days;

    Recurrence(int code, int labelRes, int days) {
        this.code = code;
        this.labelRes = labelRes;
        this.days = days;
    }

    /**
     * An unknown code maps to NONE instead of null.
     */
    public static Recurrence fromCode(int code) {
        Recurrence recurring = BY_CODE.get(code);
        if (recurring == null) {
            return NONE;
        }
        return recurring;
    }

    public int getDays() {
        return days;
    }

    /**
     * 24L makes the product long, so it cannot overflow int. WEEKLY gives 7 × 86,400,000 =
     * 604,800,000 ms, and NONE and EVERY give 0.
     */
    public long getMillis() {
        return days * 24L * 60 * 60 * 1000;
    }
}
