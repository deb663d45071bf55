package com.fendetix.remindee.data.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place's coordinates as PlaceCacheResult stores them, in the lat and lng columns.
 */
public class RoomLatLng {

    private double lat;
    private double lng;

    public RoomLatLng() {
    }

    public RoomLatLng(LatLng latLng) {
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
