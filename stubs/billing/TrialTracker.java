package billing;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's billing library (not to be had): the trial clock. The first start()
 * keeps the start time and the trial length in preferences; later calls, and a later length, change
 * neither, so the trial runs once and never restarts. Subscribed needs a store purchase, which the
 * stand-in store never makes.
 */
public class TrialTracker {
    private static final String PREFS = "billing_trial";
    private static final String KEY_START = "start";
    private static final String KEY_DAYS = "days";

    /**
     * The length the next first start() keeps.
     */
    private static int trialDays;

    public static class Builder {
        private int days;

        public Builder(Application application) {
        }

        public Builder setTrialDays(int days) {
            this.days = days;
            return this;
        }

        public void apply() {
            trialDays = days;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void start(Application application) {
        SharedPreferences prefs = prefs(application);
        if (!prefs.contains(KEY_START)) {
            prefs.edit().putLong(KEY_START, System.currentTimeMillis()).putInt(KEY_DAYS, trialDays).commit();
        }
    }

    /**
     * Whether a trial was ever started, running or over.
     */
    public static boolean isTrialing(Context context) {
        return prefs(context).contains(KEY_START);
    }

    /**
     * When the trial ends, or 0 before it has started.
     */
    public static long getTrialEndTime(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_START)) {
            return 0;
        }
        return prefs.getLong(KEY_START, 0) + TimeUnit.DAYS.toMillis(prefs.getInt(KEY_DAYS, 0));
    }

    /**
     * Whether the trial is running now.
     */
    public static boolean isPremium(Context context) {
        return System.currentTimeMillis() < getTrialEndTime(context);
    }

    /**
     * Whole days of the trial left, counting a started day; 0 when none runs.
     */
    public static int getTrialDays(Context context) {
        long left = getTrialEndTime(context) - System.currentTimeMillis();
        return left > 0 ? (int) ((left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1)) : 0;
    }

    public static boolean isSubscribed(Context context) {
        return false;
    }
}
