/*
 * Wraps SDK_INT comparisons so call sites read as features. Several methods share a threshold
 * under different names. isAtLeastLollipop, supportsReveal and supportsHeadsUp all test LOLLIPOP,
 * and isOreoOrAbove and isCustomLedUnsupported both test O, so changing one leaves its twins
 * unchanged.
 */
package utils;

import android.os.Build;

/**
 * Build.VERSION.SDK_INT tests, under the names their callers use.
 */
public final class BuildChecks {

    private BuildChecks() {
    }

    /**
     * KitKat added persistable URI permissions.
     */
    public static boolean supportsPersistableUris() {
        // KITKAT is API 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastLollipop() {
        // LOLLIPOP is API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Circular reveal animations came with Lollipop.
     */
    public static boolean supportsReveal() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Heads-up notifications came with Lollipop.
     */
    public static boolean supportsHeadsUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Oreo and later: services run in the foreground with a notification, and the light colour
     * belongs to the notification channel.
     */
    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * From Oreo on a single notification cannot set its own LED colour.
     */
    public static boolean isCustomLedUnsupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isBeforeP() {
        // The only upper bound here. It is true below P and false on P and every later release.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ() {
        // Q is API 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * From Android 12 on, apps may no longer close the notification shade by broadcast.
     */
    public static boolean isAtLeastS() {
        // S is API 31.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
