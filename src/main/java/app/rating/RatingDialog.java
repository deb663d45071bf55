/*
 * Drives a chain of AlertDialogs that ask about ratings. showRatingPrompt opens an initial prompt
 * only when feedback is enabled: yes leads to the rating dialog, no leads to the feedback dialog,
 * and later ends the chain. Without feedback it opens the rating dialog directly. Every button
 * handler first runs the matching optional callback from the builder config, then reports the
 * choice to RatingManager where one applies, and may finally start an email or browser chooser.
 * All three dialogs are non-cancelable, so they close through their buttons.
 */
package app.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.remindee.R;

class RatingDialog {

    /**
     * Read-only source of every title, message, button text, theme, callback and URL used here,
     * plus the email subject and body.
     */
    private final RatingDialogBuilder config;
    /**
     * This field and feedbackEnabled stay at null and false until setFeedbackDetails is called.
     */
    private String feedbackEmail;
    private boolean feedbackEnabled;

    RatingDialog(RatingDialogBuilder config) {
        this.config = config;
    }

    /**
     * Runs the optional callback first, then RatingManager.onFeedbackSelected, then the email
     * chooser, so the choice is recorded before any activity starts.
     */
    private void onFeedbackClicked(Context context, DialogInterface dialog, int which) {
        if (config.onFeedbackSend != null) {
            config.onFeedbackSend.onSelected();
        }
        RatingManager.onFeedbackSelected(context);

        sendFeedbackEmail(context, feedbackEmail, config.feedbackSubject, config.feedbackBody);
    }

    private void onFeedbackLaterClicked(Context context, DialogInterface dialog, int which) {
        if (config.onFeedbackLater != null) {
            config.onFeedbackLater.onSelected();
        }
        RatingManager.onLaterSelected(context);
    }

    private void onFeedbackNeverClicked(Context context, DialogInterface dialog, int which) {
        if (config.onFeedbackNever != null) {
            config.onFeedbackNever.onSelected();
        }
        RatingManager.onNeverSelected(context);
    }

    private void onRateClicked(Context context, DialogInterface dialog, int which) {
        if (config.onRate != null) {
            config.onRate.onSelected();
        }
        RatingManager.onRateSelected(context);

        openUrl(context, config.rateUrl);
    }

    private void onRateLaterClicked(Context context, DialogInterface dialog, int which) {
        if (config.onRateLater != null) {
            config.onRateLater.onSelected();
        }
        RatingManager.onLaterSelected(context);
    }

    private void onRateNeverClicked(Context context, DialogInterface dialog, int which) {
        if (config.onRateNever != null) {
            config.onRateNever.onSelected();
        }
        RatingManager.onNeverSelected(context);
    }

    /**
     * Yes only opens the rating dialog; the choice made there is what reaches RatingManager.
     */
    private void onInitialYesClicked(Context context, DialogInterface dialog, int which) {
        if (config.onPromptYes != null) {
            config.onPromptYes.onSelected();
        }
        showRatingDialog(context);
    }

    /**
     * No opens the feedback dialog instead of recording anything with RatingManager.
     */
    private void onInitialNoClicked(Context context, DialogInterface dialog, int which) {
        if (config.onPromptNo != null) {
            config.onPromptNo.onSelected();
        }
        showFeedbackDialog(context);
    }

    private void onInitialLaterClicked(Context context, DialogInterface dialog, int which) {
        if (config.onPromptLater != null) {
            config.onPromptLater.onSelected();
        }
        RatingManager.onLaterSelected(context);
    }

    /**
     * Opens a chooser to send an email with the specified details.
     *
     * @param context     Context for sending Intent.
     * @param emailAddress Destination email address.
     * @param subject       Email subject.
     * @param body          Email body.
     */
    private static void sendFeedbackEmail(Context context, String emailAddress, String subject,
                                          String body) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that send email.
        // Uri.fromParts throws on a null address, so feedbackEmail must be set before the send
        // button is pressed.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", emailAddress, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
    }

    /**
     * Opens the specified resource through a chooser, as a new task without history.
     * @param context Context for sending Intent.
     * @param url       Resource to open.
     */
    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the opened activity out of the history stack, and NEW_TASK with
        // NEW_DOCUMENT opens it in a separate task. These flags are set on the viewed Intent, not
        // on the chooser that wraps it.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
    }

    private void showFeedbackDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, config.themeResId);

        builder.setTitle(config.feedbackTitle);
        builder.setMessage(config.feedbackMessage);
        builder.setPositiveButton(config.feedbackSendText, (dialog, which) -> {
            onFeedbackClicked(context, dialog, which);
        });
        builder.setNegativeButton(config.feedbackLaterText, (dialog, which) -> {
            onFeedbackLaterClicked(context, dialog, which);
        });
        builder.setNeutralButton(config.feedbackNeverText, (dialog, which) -> {
            onFeedbackNeverClicked(context, dialog, which);
        });
        // setCancelable(false) ignores back presses and outside touches, so one of the three
        // buttons closes the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Must be called before showRatingPrompt for the initial prompt to appear.
     */
    protected void setFeedbackDetails(boolean feedbackEnabled, String feedbackEmail) {
        this.feedbackEnabled = feedbackEnabled;
        this.feedbackEmail = feedbackEmail;
    }

    public void showRatingDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, config.themeResId);

        builder.setTitle(config.ratingTitle);
        builder.setMessage(config.ratingMessage);
        builder.setPositiveButton(config.ratingRateText, (dialog, which) -> RatingDialog.this.onRateClicked(context, dialog, which));
        builder.setNegativeButton(config.ratingLaterText, (dialog, which) -> RatingDialog.this.onRateLaterClicked(context, dialog, which));
        builder.setNeutralButton(config.ratingNeverText, (dialog, which) -> RatingDialog.this.onRateNeverClicked(context, dialog, which));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shows the initial prompt when feedback is enabled, otherwise goes straight
     * to the rating dialog.
     * @param context Used for creating the dialog.
     */
    public void showRatingPrompt(final Context context) {
        // With feedback disabled, the prompt is skipped and none of the prompt callbacks run.
        if (!feedbackEnabled) {
            showRatingDialog(context);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, config.themeResId);

            builder.setMessage(config.promptMessage);
            builder.setPositiveButton(config.promptYesText, (dialog, which) -> RatingDialog.this.onInitialYesClicked(context, dialog, which));
            builder.setNegativeButton(config.promptNoText, (dialog, which) -> RatingDialog.this.onInitialNoClicked(context, dialog, which));
            builder.setNeutralButton(config.promptLaterText, (dialog, which) -> RatingDialog.this.onInitialLaterClicked(context, dialog, which));
            builder.setCancelable(false);
            builder.show();
        }
    }


}
