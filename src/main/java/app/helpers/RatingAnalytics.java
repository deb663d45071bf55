/*
 * Logs rating-dialog events to Firebase Analytics. Every public method passes a fixed event name,
 * and all but logRatingDialogShown also pass the fixed optionSelected parameter with a value
 * naming the chosen button. logEvent adds the current reminder count to every event.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.sync.ReminderRepository;

public class RatingAnalytics {

    /**
     * Builds one Bundle per event: param and value go in only when both are non-empty, and
     * reminderCount always goes in as a string. For example, logRatingDialogShown sends
     * ratingDialogShown with a bundle holding only reminderCount.
     */
    private static void logEvent(Context context, String event, String param, String value) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
            bundle.putString(param, value);
        }

        // The count is read from ReminderRepository on every call, so each event carries the count
        // at the moment it was logged.
        long count = ReminderRepository.getReminderCount(context);
        bundle.putString("reminderCount", String.valueOf(count));

        analytics.logEvent(event, bundle);
    }

    public static void logFeedbackLater(Context context) {
        logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackAskLater");
    }

    public static void logFeedbackLeft(Context context) {
        logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackLeft");
    }

    public static void logFeedbackNever(Context context) {
        logEvent(context, "ratingDialogFeedbackOptionSelected", "optionSelected", "feedbackNever");
    }

    public static void logInitialLater(Context context) {
        logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialAskLater");
    }

    public static void logRatingNever(Context context) {
        logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingNever");
    }

    public static void logRatingLater(Context context) {
        logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingAskLater");
    }

    public static void logRatingDialogShown(Context context) {
        logEvent(context, "ratingDialogShown", null, null);
    }

    public static void logRatingLeft(Context context) {
        logEvent(context, "ratingDialogRatingOptionSelected", "optionSelected", "ratingLeft");
    }

    public static void logInitialWouldRecommend(Context context) {
        logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialWouldRecommend");
    }

    public static void logInitialWouldntRecommend(Context context) {
        logEvent(context, "ratingDialogInitialOptionSelected", "optionSelected", "initialWouldntRecommend");
    }

}
