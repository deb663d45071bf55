/*
 * Holds a location reminder's target: coordinates, a display name and an optional reminder date.
 * It is kept by @Keep with a no-arg constructor and bean accessors, so Firebase's mapper can build
 * and read it. The formatted date is cached in an @Exclude field, and getDisplayName joins that
 * cached date with the location name.
 */
package com.fendetix.remindee.data.models;

import android.content.Context;

import androidx.annotation.Keep;

import app.helpers.CalendarUtils;

import com.google.firebase.database.Exclude;

import java.util.Calendar;
import java.util.Date;

@Keep
public class GeoLocation {
    private double lat;
    private double lng;
    private String locationDisplayName;
    private Date dateToRemind;
    @Exclude
    private String displayDateTime;

    public GeoLocation() {
    }

    public Date getDateToRemind() {
        return dateToRemind;
    }

    /**
     * Rebuilds the text only when the cache is null or refreshCache is true; setDateToRemind does
     * not clear the cache, so pass true after changing the date.
     */
    @Exclude
    public String getDisplayDate(Context context, boolean refreshCache) {
        if (displayDateTime == null || refreshCache) {
            if (getDateToRemind() != null) {
                Calendar dateToRemindCal = Calendar.getInstance();
                dateToRemindCal.setTime(getDateToRemind());
                displayDateTime = CalendarUtils.formatRelativeDate(context, dateToRemindCal);
            } else {
                displayDateTime = null;
            }
        }
        return displayDateTime;
    }

    @Exclude
    public String getDisplayName(Context context) {
        String displayName;
        if (getDateToRemind() != null) {
            // Uses the cached date without a refresh, e.g. "<relative date> @ Home"; with no date
            // it is just the location name.
            displayName = getDisplayDate(context, false) + " @ " + getLocationDisplayName();
        } else {
            displayName = getLocationDisplayName();
        }
        return displayName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocationDisplayName() {
        return locationDisplayName;
    }

    public void setDateToRemind(Date dateToRemind) {
        this.dateToRemind = dateToRemind;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocationDisplayName(String locationDisplayName) {
        this.locationDisplayName = locationDisplayName;
    }

    public GeoLocation(double lat, double lng, String locationDisplayName) {
        this.lat = lat;
        this.lng = lng;
        this.locationDisplayName = locationDisplayName;
    }

    /**
     * Same string as the locationDisplayName property name and as
     * Reminder.FIELD_GEO_LOCATION_NAME.
     */
    public static final String FIELD_NAME = "locationDisplayName";

}
