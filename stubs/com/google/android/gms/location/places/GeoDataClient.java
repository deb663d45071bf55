package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old Places GeoDataClient (not served): place search and place details over android.location.Geocoder.
 * A prediction's place id is its "lat,lng", which the details lookup resolves again through the geocoder.
 */
public class GeoDataClient {
    private static final int MAX_RESULTS = 10;

    final Context context;
    /**
     * The platform geocoder every lookup goes to (under Robolectric, its shadow holds the places).
     */
    public final Geocoder geocoder;

    GeoDataClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    /**
     * Places whose name matches the query, in the filter's country if it names one; the bounds are not used.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                 AutocompleteFilter filter) {
        TaskCompletionSource<AutocompletePredictionBufferResponse> source = new TaskCompletionSource<>();
        // From API 33 the listener completes the task. Below API 33 the geocoder runs on the
        // calling thread, so the task is already complete when it is returned; the library's task
        // completes later.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    source.setResult(predictions(addresses, filter));
                }

                @Override
                public void onError(String message) {
                    source.setException(new IOException(message));
                }
            });
        } else {
            try {
                source.setResult(predictions(geocoder.getFromLocationName(query, MAX_RESULTS), filter));
            } catch (IOException e) {
                source.setException(e);
            }
        }
        return source.getTask();
    }

    private static AutocompletePredictionBufferResponse predictions(List<Address> addresses, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Address address : addresses) {
            // A null filter fails here, while the library takes null as no filter.
            if (filter.country == null || filter.country.equalsIgnoreCase(address.getCountryCode())) {
                predictions.add(new AutocompletePrediction(address));
            }
        }
        return new AutocompletePredictionBufferResponse(predictions);
    }

    /**
     * The place at the first id's coordinates; the task fails when the geocoder knows none there.
     */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        TaskCompletionSource<PlaceBufferResponse> source = new TaskCompletionSource<>();
        try {
            String[] latLng = placeIds[0].split(",");
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]), 1);
            if (addresses == null || addresses.isEmpty()) {
                source.setException(new IOException("Place not found: " + placeIds[0]));
            } else {
                source.setResult(new PlaceBufferResponse(new Place(addresses.get(0))));
            }
        } catch (IOException | RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
