package app.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLng;
import com.fendetix.remindee.data.models.PlaceCacheResult;

import e3.e_2;
import e3.m_2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import p3.i_2;
import results.Result;

public class PlaceSearch {
    private static final String TAG = "b0";

    public static Observable<Result<e3.f_2>> findPlace(Context context, String placeId) {
        return Observable.<Result<e3.f_2>>create(emitter -> fetchPlace(context, placeId, emitter))
                .subscribeOn(Schedulers.io());
    }

    private static void onPlaceDetails(ObservableEmitter<Result<e3.f_2>> emitter, i_2<e3.h_2> places) {
        // emitter.isDisposed() is checked at entry and again before each call on the emitter.
        if (emitter.isDisposed()) {
            return;
        }
        if (places.p()) {
            e3.h_2 buffer = places.l();
            // Only the first entry of the buffer is used; buffer.c() runs after it has been
            // emitted.
            e3.f_2 place = buffer.get(0);
            Log.i(TAG, "Place found: " + place.getName());
            if (!emitter.isDisposed()) {
                emitter.onNext(new Result<>(place));
            }
            buffer.c();
        } else {
            Log.e(TAG, "Place not found.");
            if (!emitter.isDisposed()) {
                // A missing place is emitted as a Result holding null, not as an error, and b()
                // still follows.
                emitter.onNext(new Result<>(null
                ));
            }
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private static void onPlaceError(ObservableEmitter<Result<e3.f_2>> emitter, Exception e) {
        if (!emitter.isDisposed()) {
            emitter.onError(e);
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private static void fetchPlace(Context context, String placeId, ObservableEmitter<Result<e3.f_2>> emitter) {
        e_2
                placeDetectionClient = m_2.a(context, null);
        i_2<e3.h_2> places =
                placeDetectionClient.v(placeId);
        places.c((task) -> onPlaceDetails(emitter, task)); // On completion
        places.e((e) -> onPlaceError(emitter, e)); // If failed, error handling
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

    private static void onAutocompleteResult(ObservableEmitter<List<PlaceCacheResult>> emitter, i_2<e3.c_2> task) {
        if (task.p()) {
            e3.c_2 buffer = task.l();
            List<PlaceCacheResult> results = new ArrayList<>();
            for (e3.a_2 r : buffer) {
                results.add(new PlaceCacheResult(r));
                Log.i(TAG, String.format("Place '%s' found..", r.z0(null)));
            }
            // buffer.c() runs only after every entry has been wrapped in a PlaceCacheResult.
            buffer.c();
            if (!emitter.isDisposed()) {
                emitter.onNext(results);
                emitter.onComplete();
            }
        } else {
            // The exception is printed only when present; emitter.onError() and onComplete() follow in either
            // case.
            Exception e = task.k();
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
     * query must not be null; it is trimmed before the request is built.
     */
    private static void autocompletePlaces(String country, Context context, LatLng nearby, String query,
                                           ObservableEmitter<List<PlaceCacheResult>> emitter) {

        AutocompleteFilter.Builder filter = new AutocompleteFilter.Builder();
        // An empty or null country leaves the filter without a country restriction.
        if (!TextUtils.isEmpty(country)) {
            filter.setCountry(country);
        }

        if (emitter.isDisposed()) {
            return;
        }
        e_2 placeDetectionClient = m_2.a(context,null);

        // emitter.isDisposed() is checked again after creating the client, so no request starts once it has
        // become true.
        if (emitter.isDisposed()) {
            return;
        }
        // Build the request
        i_2<e3.c_2> task = placeDetectionClient
                .u(query.trim(), null, filter.build());
        // Handle failure, success
        task.e(e -> onAutocompleteError(emitter, e));
        task.c(t -> onAutocompleteResult(emitter, t));
    }

    public static Observable<List<PlaceCacheResult>> searchPlaces(Context context,
                                                          String country, String query,
                                                          LatLng nearby) {
        // Unlike findPlace, no subscribeOn(...) call is applied to this stream.
        return Observable.create(emitter ->
                autocompletePlaces(country, context, nearby, query, emitter));
    }

}
