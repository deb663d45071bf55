/*
 * Configures the app's rating prompt. It builds a RatingPrompt with timing numbers, a feedback
 * contact and an extra condition, wrapping a RatingDialogBuilder whose texts all come from string
 * resources. Every dialog callback is routed to a private method that logs one RatingAnalytics
 * event, and nothing here keeps state between calls. The condition adds a requirement on top of
 * the delay and launch values passed to the builder: the user must have at least 10 reminders.
 */
package app.helpers;

import android.content.Context;

import com.fendetix.remindee.R;

import app.rating.RatingPrompt;
import app.rating.RatingDialogBuilder;

import app.sync.ReminderRepository;

public class RatingDialogs {
    public static RatingPrompt buildRatingDialog(Context context) {
        // The numbers 7, 10 and 7 are passed as the initial delay, minimum launches and remind
        // delay; RatingPrompt decides their units and how they combine with the condition. The
        // dialog always uses the light dialog style, unlike the changelog, which follows the
        // dark-theme setting.
        return new RatingPrompt.Builder(context)
                .setInitialDelay(7)
                .setMinLaunches(10)
                .setRemindDelay(7)
                .enableFeedback(true, "support@app.example")
                .setCondition(() -> shouldShowRating(context))
                .setDialog(new RatingDialogBuilder.Builder(context)
                        .setTheme(R.style.AppTheme_Dialog)
                        .setInitialText(context.getString(R.string.rating_initial_text))
                        .setInitialPositive(context.getString(R.string.rating_initial_positive))
                        .setInitialNegative(context.getString(R.string.rating_initial_negative))
                        .setPopupTitle(context.getString(R.string.rating_popup_title))
                        .setPopupMessage(context.getString(R.string.rating_popup_message))
                        .setPopupPositive(context.getString(R.string.rating_popup_positive))
                        .setPopupNever(context.getString(R.string.rating_popup_never))
                        .setFeedbackTitle(context.getString(R.string.rating_feedback_title))
                        .setFeedbackMessage(context.getString(R.string.rating_feedback_message))
                        .setFeedbackPositive(context.getString(R.string.rating_feedback_positive))
                        .setFeedbackNegative(context.getString(R.string.rating_feedback_negative))
                        .setOnRatingPositive(() -> onRatingPositive(context))
                        .setOnRatingNegative(() -> onRatingNegative(context))
                        .setOnRatingLater(() -> onRatingLater(context))
                        .setOnFeedbackRequested(() -> onFeedbackRequested(context))
                        .setOnFeedbackDeclined(() -> onFeedbackDeclined(context))
                        .setOnFeedbackAccepted(() -> onFeedbackAccepted(context))
                        .setOnRatingNever(() -> onRatingNever(context))
                        .setOnShareRequested(() -> onShareRequested(context))
                        .setOnFeedbackLater(() -> onFeedbackLater(context))
                        .build())
                .build();
    }

    private static boolean shouldShowRating(Context context) {
        // A count of 9 reminders gives false; a count of 10 or more gives true.
        return ReminderRepository.getReminderCount(context) >= 10;
    }

    /**
     * Each callback below forwards to exactly one RatingAnalytics call and does nothing else. The
     * event each one logs is the method named in its body, so that call is the place to change
     * what a dialog choice reports.
     */
    private static void onRatingPositive(Context context) {
        RatingAnalytics.logInitialWouldRecommend(context);
    }

    private static void onRatingNegative(Context context) {
        RatingAnalytics.logInitialWouldntRecommend(context);
    }

    private static void onRatingLater(Context context) {
        RatingAnalytics.logInitialLater(context);
    }

    private static void onFeedbackRequested(Context context) {
        RatingAnalytics.logRatingLeft(context);
    }

    private static void onFeedbackDeclined(Context context) {
        RatingAnalytics.logRatingNever(context);
    }

    private static void onFeedbackAccepted(Context context) {
        RatingAnalytics.logRatingLater(context);
    }

    private static void onRatingNever(Context context) {
        RatingAnalytics.logFeedbackLeft(context);
    }

    private static void onShareRequested(Context context) {
        RatingAnalytics.logFeedbackNever(context);
    }

    private static void onFeedbackLater(Context context) {
        RatingAnalytics.logFeedbackLater(context);
    }
}
