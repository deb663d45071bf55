package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the old Places AutocompletePredictionBufferResponse (not served): the predictions of one search.
 */
public class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        // Still iterable after release, unlike a released library buffer.
        return predictions.iterator();
    }

    /**
     * Holds no native buffer, so there is nothing to free.
     */
    public void release() {
    }
}
