/*
 * Holds a reminder trigger: a trigger type plus an identifier, with an optional reminder date. The
 * no-argument constructor and setters suit Firebase's bean mapping. @Exclude keeps the cached
 * display text and the context-based getters out of what Firebase stores. The FIELD constants name
 * the stored type and id properties.
 */
package com.fendetix.remindee.data.models;

import android.content.Context;

import androidx.annotation.Keep;

import app.helpers.CalendarUtils;

import com.google.firebase.database.Exclude;

import java.util.Calendar;
import java.util.Date;

@Keep
public class Trigger {

    public static final String FIELD_TRIGGER_TYPE = "triggerType";
    public static final String FIELD_TRIGGER_ID = "triggerId";
    private TriggerType triggerType;
    private String triggerId;

    private Date dateToRemind;
    @Exclude
    private String displayDateTime;


    public Trigger() {
    }

    public Trigger(TriggerType triggerType, String triggerId) {
        this.triggerType = triggerType;
        this.triggerId = triggerId;
    }

    public Date getDateToRemind() {
        return dateToRemind;
    }

    @Exclude
    public String getDisplayDate(Context context, boolean force) {
        // The formatted text is cached and recomputed only when nothing is cached or force is
        // true. A later setDateToRemind therefore keeps the old text until a forced call. A null
        // date leaves the cache null, so every call retries.
        if ((displayDateTime == null) || force) {
            // cache the datetime display too
            if (getDateToRemind() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(getDateToRemind());
                displayDateTime = CalendarUtils.formatRelativeDate(context, cal);
            } else {
                displayDateTime = null;
            }
        }
        return displayDateTime;
    }

    @Exclude
    public String getDisplayName(Context context) {
        return TriggerType.displayName(context, triggerType, triggerId);
    }

    public String getTriggerId() {
        return triggerId;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public void setDateToRemind(Date dateToRemind) {
        this.dateToRemind = dateToRemind;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.triggerType = triggerType;
    }
}
