package com.fendetix.promolibrary;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Stand-in for the maker's promo library (not to be had): hands out the promo PromoManager kept.
 */
public class PromoProvider {

    /**
     * Emits the kept promo, or an empty result when none was kept.
     */
    public static Observable<PromoResult<Promo>> load(Context context) {
        return Observable.fromCallable(() -> new PromoResult<>(PromoManager.keptPromo(context)));
    }
}
