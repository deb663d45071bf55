package com.google.android.gms.location.places;

import android.location.Address;
import android.text.style.CharacterStyle;

/**
 * Stand-in for the old Places AutocompletePrediction (not served), built from a geocoder Address: the feature name
 * as primary text, the first address line as secondary text, and "lat,lng" as place id. The styles are not applied.
 */
public class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(Address address) {
        placeId = address.getLatitude() + "," + address.getLongitude();
        primaryText = address.getFeatureName() != null ? address.getFeatureName() : "";
        secondaryText = address.getAddressLine(0) != null ? address.getAddressLine(0) : "";
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle style) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return secondaryText;
    }
}
