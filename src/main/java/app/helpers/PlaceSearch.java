/*
 * Turns Google Play services Places lookups into RxJava Observables: findPlace fetches details for
 * one place id, and searchPlaces fetches autocomplete predictions for a text query. Each public
 * method wraps a private starter in Observable.create, so subscribing is what creates a
 * GeoDataClient and starts a Task. Listeners on that Task pass the outcome to a handler that turns
 * it into onNext, onError and onComplete calls on the emitter. Most of those calls are guarded by
 * isDisposed, so a disposed subscriber receives nothing. Result buffers are released once their
 * data has been emitted or copied.
 */
package app.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.maps.model.LatLng;
import com.fendetix.remindee.data.models.PlaceCacheResult;

import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import com.google.android.gms.tasks.Task;
import results.Result;

public class PlaceSearch {
    private static final String TAG = "PlaceSearch";

    /**
     * Emits a Result and completes, or signals the task's error. The request starts on the io()
     * scheduler, while Task listeners added without an executor run on the main thread.
     */
    public static Observable<Result<Place>> findPlace(Context context, String placeId) {
        return Observable.<Result<Place>>create(emitter -> fetchPlace(context, placeId, emitter))
                .subscribeOn(Schedulers.io());
    }

    private static void onPlaceDetails(ObservableEmitter<Result<Place>> emitter, Task<PlaceBufferResponse> places) {
        // emitter.isDisposed() is checked at entry and again before each call on the emitter.
        if (emitter.isDisposed()) {
            return;
        }
        if (places.isSuccessful()) {
            PlaceBufferResponse buffer = places.getResult();
            // Only the first entry of the buffer is used; buffer.release() runs after it has been
            // emitted.
            Place place = buffer.get(0);
            Log.i(TAG, "Place found: " + place.getName());
            if (!emitter.isDisposed()) {
                emitter.onNext(new Result<>(place));
            }
            buffer.release();
        } else {
            Log.e(TAG, "Place not found.");
            if (!emitter.isDisposed()) {
                // A missing place is emitted as a Result holding null, not as an error, and onComplete()
                // still follows.
                emitter.onNext(new Result<>(null
                ));
            }
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    /**
     * Forwards the task's exception. After onError an RxJava create emitter reports disposed, so
     * the second check normally skips onComplete.
     */
    private static void onPlaceError(ObservableEmitter<Result<Place>> emitter, Exception e) {
        if (!emitter.isDisposed()) {
            emitter.onError(e);
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    /**
     * A new GeoDataClient is obtained on every call, with null options. A failed Task fires both
     * listeners, because a complete listener runs on every outcome and a failure listener only on
     * failure. Whichever terminal call reaches the emitter first leaves it disposed, and the
     * guards in the handlers then skip the other.
     */
    private static void fetchPlace(Context context, String placeId, ObservableEmitter<Result<Place>> emitter) {
        GeoDataClient
                geoDataClient = Places.getGeoDataClient(context, null);
        Task<PlaceBufferResponse> places =
                geoDataClient.getPlaceById(placeId);
        places.addOnCompleteListener((task) -> onPlaceDetails(emitter, task)); // On completion
        places.addOnFailureListener((e) -> onPlaceError(emitter, e)); // If failed, error handling
    }

    private static void onAutocompleteError(ObservableEmitter<List<PlaceCacheResult>> emitter, Exception e) {
        e.printStackTrace();
        if (!emitter.isDisposed()) {
            emitter.onError(e);
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    /**
     * Copies each prediction into a PlaceCacheResult, then emits the list and completes; a
     * successful task with no predictions emits an empty list. As with fetchPlace, a failed task
     * reaches both this method and onAutocompleteError.
     */
    private static void onAutocompleteResult(ObservableEmitter<List<PlaceCacheResult>> emitter, Task<AutocompletePredictionBufferResponse> task) {
        if (task.isSuccessful()) {
            AutocompletePredictionBufferResponse buffer = task.getResult();
            List<PlaceCacheResult> results = new ArrayList<>();
            for (AutocompletePrediction r : buffer) {
                results.add(new PlaceCacheResult(r));
                // Passing null as the style returns the primary text with no character style
                // applied to the matched part.
                Log.i(TAG, String.format("Place '%s' found..", r.getPrimaryText(null)));
            }
            // buffer.release() runs only after every entry has been wrapped in a PlaceCacheResult.
            buffer.release();
            if (!emitter.isDisposed()) {
                emitter.onNext(results);
                emitter.onComplete();
            }
        } else {
            // The exception is printed only when present; emitter.onError() and onComplete() follow in either
            // case.
            Exception e = task.getException();
            if (e != null) {
                e.printStackTrace();
            }
            if (!emitter.isDisposed()) {
                emitter.onError(e);
                emitter.onComplete();
            }
        }
    }

    /**
     * The country code goes into the filter only when it is non-empty. query must be non-null,
     * because it is trimmed before the request.
     */
    private static void autocompletePlaces(String country, Context context, LatLng nearby, String query,
                                           ObservableEmitter<List<PlaceCacheResult>> emitter) {

        AutocompleteFilter.Builder filter = new AutocompleteFilter.Builder();
        if (!TextUtils.isEmpty(country)) {
            filter.setCountry(country);
        }

        // Returns without emitting anything when the subscriber has already disposed.
        if (emitter.isDisposed()) {
            return;
        }
        GeoDataClient geoDataClient = Places.getGeoDataClient(context,null);

        // emitter.isDisposed() is checked again after creating the client, so no request starts once it has
        // become true.
        if (emitter.isDisposed()) {
            return;
        }
        // Build the request
        Task<AutocompletePredictionBufferResponse> task = geoDataClient
                .getAutocompletePredictions(query.trim(), null, filter.build());
        // Handle failure, success
        task.addOnFailureListener(e -> onAutocompleteError(emitter, e));
        task.addOnCompleteListener(t -> onAutocompleteResult(emitter, t));
    }

    /**
     * Emits one list of predictions and completes, or signals the task's error; country and query
     * are passed to autocompletePlaces unchanged.
     */
    public static Observable<List<PlaceCacheResult>> searchPlaces(Context context,
                                                          String country, String query,
                                                          LatLng nearby) {
        // Unlike findPlace, no subscribeOn(...) call is applied to this stream.
        return Observable.create(emitter ->
                autocompletePlaces(country, context, nearby, query, emitter));
    }

}
