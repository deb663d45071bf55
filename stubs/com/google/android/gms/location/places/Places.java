package com.google.android.gms.location.places;

import android.content.Context;

/**
 * Stand-in for the old Google Places client's entry point (play-services-places, not served; its service is gone).
 * Hands out one GeoDataClient per application, whose lookups go to the platform's android.location.Geocoder.
 */
public class Places {
    private static GeoDataClient client;

    /**
     * The options are not used.
     */
    public static synchronized GeoDataClient getGeoDataClient(Context context, Object options) {
        Context app = context.getApplicationContext();
        if (client == null || client.context != app) {
            client = new GeoDataClient(app);
        }
        return client;
    }
}
