/*
 * Lacks the library's getPlace and IntentBuilder.
 */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the old Places PlaceAutocomplete (not served): reads the failure status a place picker returned.
 */
public class PlaceAutocomplete {

    /**
     * The "status" extra of the result, or a plain error status when there is none.
     */
    public static Status getStatus(Context context, Intent intent) {
        Status status = intent != null ? intent.getParcelableExtra("status") : null;
        return status != null ? status : new Status(CommonStatusCodes.ERROR);
    }
}
