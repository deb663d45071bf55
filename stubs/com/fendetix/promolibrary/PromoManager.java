package com.fendetix.promolibrary;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the maker's promo library (not to be had): reads a promo from a message's data
 * (its "discount" entry, a percentage from 1 to 99) and keeps the last one shown, for
 * PromoProvider.
 */
public class PromoManager {
    private static final String PREFS = "promo_library";

    /**
     * The promo in the message, or null when its data holds no valid discount.
     */
    public static Promo parsePromo(String title, String body, Map<String, String> data) {
        try {
            int discount = Integer.parseInt(data.get("discount"));
            return discount > 0 && discount < 100 ? new Promo(title, discount) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Keeps the promo; it replaces any earlier one.
     */
    public static void showPromo(Context context, Promo promo) {
        prefs(context).edit().putString("title", promo.title).putInt("discount", promo.discount).apply();
    }

    static Promo keptPromo(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains("discount") ? new Promo(prefs.getString("title", null), prefs.getInt("discount", 0)) : null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
