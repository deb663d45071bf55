/*
 * Lacks the library Place's id and address.
 */
package com.google.android.gms.location.places;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the old Places Place (not served): a geocoder Address's feature name and coordinates.
 */
public class Place {
    private final Address address;

    Place(Address address) {
        this.address = address;
    }

    public CharSequence getName() {
        return address.getFeatureName();
    }

    public LatLng getLatLng() {
        return new LatLng(address.getLatitude(), address.getLongitude());
    }
}
