/*
 * Stores the rating flow's progress in RatingPrefs and decides whether the prompt is due from the
 * launch count, the elapsed days and the last answer given.
 */
package app.rating;

import android.content.Context;

/**
 * Keeps the launch count, the first launch time and the user's choices in RatingPrefs. Rate,
 * feedback and never end the prompts; later postpones them.
 */
final class RatingManager {

    private static final String LAUNCHES = "launches";
    private static final String FIRST_LAUNCH = "firstLaunch";
    private static final String LATER_TIME = "laterTime";
    private static final String DONE = "done";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private RatingManager() {
    }

    static void countLaunch(Context context) {
        // Zero means no first launch has been stored yet, so the time is written only once.
        if (RatingPrefs.getLong(context, FIRST_LAUNCH) == 0) {
            RatingPrefs.putLong(context, FIRST_LAUNCH, System.currentTimeMillis());
        }
        RatingPrefs.putInt(context, LAUNCHES, RatingPrefs.getInt(context, LAUNCHES) + 1);
    }

    static boolean isDue(Context context, int initialDays, int minLaunches, int remindDays) {
        long now = System.currentTimeMillis();
        long later = RatingPrefs.getLong(context, LATER_TIME);
        // DAY is a long, so initialDays * DAY is computed without int overflow; with initialDays
        // 3, the first launch must be at least 259,200,000 ms old. A later time of 0 means later
        // was never chosen, so no remind wait applies.
        return !RatingPrefs.getBoolean(context, DONE)
                && RatingPrefs.getInt(context, LAUNCHES) >= minLaunches
                && now - RatingPrefs.getLong(context, FIRST_LAUNCH) >= initialDays * DAY
                && (later == 0 || now - later >= remindDays * DAY);
    }

    static void onRateSelected(Context context) {
        RatingPrefs.putBoolean(context, DONE, true);
    }

    static void onFeedbackSelected(Context context) {
        RatingPrefs.putBoolean(context, DONE, true);
    }

    static void onNeverSelected(Context context) {
        RatingPrefs.putBoolean(context, DONE, true);
    }

    static void onLaterSelected(Context context) {
        // Overwrites any earlier later time, so the remind wait restarts from the latest choice.
        RatingPrefs.putLong(context, LATER_TIME, System.currentTimeMillis());
    }
}
