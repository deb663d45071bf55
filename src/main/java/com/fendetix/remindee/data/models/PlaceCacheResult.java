/*
 * Stores a cached place built from a Places autocomplete prediction. It holds the place id,
 * primary and secondary text, a last-modified time, a favourite flag, an optional custom name and
 * coordinates held as RoomLatLng. A no-arg constructor and bean accessors let it be built from
 * stored fields. getDisplayName joins the two text parts with a comma.
 */
package com.fendetix.remindee.data.models;

import android.location.Address;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.Date;

@Keep
public class PlaceCacheResult {

    private String id;
    private String name;
    private String secondary;
    private Date lastModifiedDate;
    private boolean isFavourite;
    private String customDisplayName;

    private RoomLatLng latLng;

    public PlaceCacheResult() {
    }

    /**
     * Stamps lastModifiedDate with the current time; latLng stays null until setGoogleLatLng or
     * setLatLng is called.
     */
    public PlaceCacheResult(AutocompletePrediction place) {
        setId(place.getPlaceId());
        // A null style argument asks for the prediction text without highlighting of the matched
        // parts.
        setName(place.getPrimaryText(null).toString());
        setSecondary(place.getSecondaryText(null).toString());
        setLastModifiedDate(new Date());
    }

    public String getCustomDisplayName() {
        return customDisplayName;
    }

    public void setCustomDisplayName(String customDisplayName) {
        this.customDisplayName = customDisplayName;
    }

    /**
     * Empty parts are skipped, and the comma is added only between two parts: "Cafe" and "Main St"
     * give "Cafe, Main St", only "Main St" gives "Main St", and both empty give "".
     */
    public String getDisplayName() {
        StringBuilder displayName = new StringBuilder();
        if (!TextUtils.isEmpty(getName())) {
            displayName.append(getName());
        }
        if (!TextUtils.isEmpty(getSecondary())) {
            if (displayName.length() > 0) {
                displayName.append(", ");
            }
            displayName.append(getSecondary());
        }
        return displayName.toString();
    }

    public String getId() {
        return id;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public RoomLatLng getLatLng() {
        return latLng;
    }

    public String getName() {
        return name;
    }

    public String getSecondary() {
        return secondary;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    /**
     * Wraps the Maps LatLng in a new RoomLatLng, replacing any stored coordinates.
     */
    public void setGoogleLatLng(LatLng googleLatLng) {
        latLng = new RoomLatLng(googleLatLng);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setLatLng(RoomLatLng latLng) {
        this.latLng = latLng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    /**
     * Falls back from locality to feature name to the first address line; that line is used only
     * when getMaxAddressLineIndex() is above 0, and otherwise the result is null.
     */
    private String retrieveDisplayName(Address address) {
        if (!TextUtils.isEmpty(address.getLocality())) {
            return address.getLocality();
        }
        if (!TextUtils.isEmpty(address.getFeatureName())) {
            return address.getFeatureName();
        }
        if (address.getMaxAddressLineIndex() > 0) {
            return address.getAddressLine(0);
        }
        return null;
    }
}
