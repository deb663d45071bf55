/*
 * Holds the configuration of the rating flow's three dialogs in package-visible fields that the
 * dialog code reads directly. The nested Builder fills one instance step by step and sets defaults
 * from resources in its constructor. build hands back that same instance, and texts and callbacks
 * that were never set stay null.
 */
package app.rating;

import android.content.Context;

import com.fendetix.remindee.R;

/**
 * Theme, texts and button callbacks of the three rating dialogs, read by RatingDialog. Texts with no
 * setter (the "later" buttons, the feedback mail subject, the store page) get defaults.
 */
public class RatingDialogBuilder {

    /**
     * A button's callback; it runs before the choice is recorded.
     */
    public interface Listener {
        void onSelected();
    }

    /**
     * Zero when setTheme is never called.
     */
    int themeResId;
    /**
     * Texts are grouped per dialog: prompt, rating and feedback, each with a message and its
     * button labels. Only the later labels and the feedback subject start out non-null.
     */
    String promptMessage, promptYesText, promptNoText, promptLaterText;
    String ratingTitle, ratingMessage, ratingRateText, ratingLaterText, ratingNeverText;
    String feedbackTitle, feedbackMessage, feedbackSendText, feedbackLaterText, feedbackNeverText;
    String feedbackSubject, feedbackBody, rateUrl;
    /**
     * Callbacks follow the dialog flow: prompt yes, no and later; rating rate, later and never;
     * feedback send, later and never. Each stays null until its setter runs.
     */
    Listener onPromptYes, onPromptNo, onPromptLater, onRate, onRateLater, onRateNever;
    Listener onFeedbackSend, onFeedbackLater, onFeedbackNever;

    /**
     * "Initial" is the first prompt (yes / no / later), "Popup" the rating dialog (rate / later /
     * never), "Feedback" the feedback dialog (send / later / never). The callback setters are named
     * as the caller names them; each one's Javadoc says which button it serves.
     */
    public static class Builder {
        /**
         * The one instance every setter writes into. build returns it without copying, so setters
         * called after build still change the returned object.
         */
        private final RatingDialogBuilder config = new RatingDialogBuilder();

        public Builder(Context context) {
            // Resources are read once here with the given context, so a later locale change does
            // not update these strings.
            config.promptLaterText = context.getString(R.string.maybe_later);
            // All three later buttons share one default string, and no setter changes them
            // afterwards.
            config.ratingLaterText = config.promptLaterText;
            config.feedbackLaterText = config.promptLaterText;
            // The feedback subject reuses the feedback title resource.
            config.feedbackSubject = context.getString(R.string.rating_feedback_title);
            // The store page is built from the running package's name, so it follows the
            // application id rather than a fixed value.
            config.rateUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }

        public Builder setTheme(int themeResId) {
            config.themeResId = themeResId;
            return this;
        }

        public Builder setInitialText(String text) {
            config.promptMessage = text;
            return this;
        }

        public Builder setInitialPositive(String text) {
            config.promptYesText = text;
            return this;
        }

        public Builder setInitialNegative(String text) {
            config.promptNoText = text;
            return this;
        }

        public Builder setPopupTitle(String text) {
            config.ratingTitle = text;
            return this;
        }

        public Builder setPopupMessage(String text) {
            config.ratingMessage = text;
            return this;
        }

        public Builder setPopupPositive(String text) {
            config.ratingRateText = text;
            return this;
        }

        public Builder setPopupNever(String text) {
            config.ratingNeverText = text;
            return this;
        }

        public Builder setFeedbackTitle(String text) {
            config.feedbackTitle = text;
            return this;
        }

        public Builder setFeedbackMessage(String text) {
            config.feedbackMessage = text;
            return this;
        }

        public Builder setFeedbackPositive(String text) {
            config.feedbackSendText = text;
            return this;
        }

        /**
         * Sets the feedback dialog's never button text; there is no separate no button in that
         * dialog.
         */
        public Builder setFeedbackNegative(String text) {
            config.feedbackNeverText = text;
            return this;
        }

        /**
         * Prompt: yes.
         */
        public Builder setOnRatingPositive(Listener l) {
            config.onPromptYes = l;
            return this;
        }

        /**
         * Prompt: no.
         */
        public Builder setOnRatingNegative(Listener l) {
            config.onPromptNo = l;
            return this;
        }

        /**
         * Prompt: later.
         */
        public Builder setOnRatingLater(Listener l) {
            config.onPromptLater = l;
            return this;
        }

        /**
         * Rating dialog: rate.
         */
        public Builder setOnFeedbackRequested(Listener l) {
            config.onRate = l;
            return this;
        }

        /**
         * Rating dialog: never.
         */
        public Builder setOnFeedbackDeclined(Listener l) {
            config.onRateNever = l;
            return this;
        }

        /**
         * Rating dialog: later.
         */
        public Builder setOnFeedbackAccepted(Listener l) {
            config.onRateLater = l;
            return this;
        }

        /**
         * Feedback dialog: send.
         */
        public Builder setOnRatingNever(Listener l) {
            config.onFeedbackSend = l;
            return this;
        }

        /**
         * Feedback dialog: never.
         */
        public Builder setOnShareRequested(Listener l) {
            config.onFeedbackNever = l;
            return this;
        }

        /**
         * Feedback dialog: later.
         */
        public Builder setOnFeedbackLater(Listener l) {
            config.onFeedbackLater = l;
            return this;
        }

        public RatingDialogBuilder build() {
            return config;
        }
    }
}
