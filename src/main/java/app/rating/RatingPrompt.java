/*
 * Configured once through its Builder and then driven by onLaunch. onLaunch records the launch,
 * asks RatingManager whether the time and launch thresholds are met, and checks the optional
 * condition. If everything passes, it shows a RatingDialog built from the dialog configuration and
 * the feedback settings.
 */
package app.rating;

import android.content.Context;

/**
 * Decides when the rating prompt shows: once the first launch is initialDelay days old and the app
 * has been launched minLaunches times, remindDelay days after a "later", never after rate, feedback
 * or "never", and only while the condition holds.
 */
public class RatingPrompt {

    /**
     * Unset thresholds stay 0, so with no setters called the prompt is due on the first launch
     * unless it was already answered.
     */
    private int initialDelay;
    private int minLaunches;
    private int remindDelay;
    private boolean feedbackEnabled;
    private String feedbackEmail;
    private RatingCondition condition;
    private RatingDialogBuilder dialog;

    /**
     * Counts one launch of the app, then shows the prompt if it is due. Call once per start of the
     * main screen, with that activity.
     */
    public void onLaunch(Context context) {
        // Counting before the check includes this launch: with minLaunches 5, the prompt can first
        // appear on the fifth launch.
        RatingManager.countLaunch(context);
        if (!RatingManager.isDue(context, initialDelay, minLaunches, remindDelay)) return;
        // A null condition adds no extra check; the condition is asked only after the stored
        // thresholds pass.
        if (condition != null && !condition.isMet()) return;

        RatingDialog ratingDialog = new RatingDialog(dialog);
        ratingDialog.setFeedbackDetails(feedbackEnabled, feedbackEmail);
        ratingDialog.showRatingPrompt(context);
    }

    public static class Builder {
        /**
         * build returns this same instance, so later setter calls still affect it.
         */
        private final RatingPrompt rating = new RatingPrompt();

        public Builder(Context context) {
        }

        /**
         * Days from the first launch.
         */
        public Builder setInitialDelay(int days) {
            rating.initialDelay = days;
            return this;
        }

        public Builder setMinLaunches(int launches) {
            rating.minLaunches = launches;
            return this;
        }

        /**
         * Days after "later".
         */
        public Builder setRemindDelay(int days) {
            rating.remindDelay = days;
            return this;
        }

        /**
         * With feedback on, a first prompt asks whether the user likes the app.
         */
        public Builder enableFeedback(boolean enabled, String email) {
            rating.feedbackEnabled = enabled;
            rating.feedbackEmail = email;
            return this;
        }

        public Builder setCondition(RatingCondition condition) {
            rating.condition = condition;
            return this;
        }

        public Builder setDialog(RatingDialogBuilder dialog) {
            rating.dialog = dialog;
            return this;
        }

        public RatingPrompt build() {
            return rating;
        }
    }
}
