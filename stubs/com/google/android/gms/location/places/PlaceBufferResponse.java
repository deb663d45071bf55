package com.google.android.gms.location.places;

/**
 * Stand-in for the old Places PlaceBufferResponse (not served): the place a details lookup found.
 */
public class PlaceBufferResponse {
    /**
     * Lacks the library buffer's getCount.
     */
    private final Place place;

    PlaceBufferResponse(Place place) {
        this.place = place;
    }

    /**
     * Only one place is held; any index gives it.
     */
    public Place get(int index) {
        return place;
    }

    /**
     * Holds no native buffer, so there is nothing to free.
     */
    public void release() {
    }
}
