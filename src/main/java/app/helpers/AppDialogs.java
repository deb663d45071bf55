/*
 * Static entry points that show the app's alert dialogs and launch outside screens: store and beta
 * listings, the privacy policy page, a support email through a chooser, and the intro, donation,
 * sync and purchase activities. Dialog button lambdas forward to private helpers that receive the
 * dialog and button arguments but use only the context. Every method needs a Context that can
 * start activities and, for the dialogs, show windows.
 */
package app.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.donate.DonateDialogActivity;
import com.fendetix.remindee.ui.intro.IntroActivity;
import com.fendetix.remindee.ui.intro.SyncIntroActivity;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;

import app.binding.AboutVersionBinding;
import utils.IntentHelper;

public class AppDialogs {
    private static void openBetaPage(Context context, DialogInterface dialogInterface, int which) {
        openUrl(context, "https://play.google.com/apps/testing/com.fendetix.remindee");
    }

    /**
     * Starts the email chooser first and then closes the dialog.
     */
    private static void emailAndDismiss(Context context, int emailSubjectRes, DialogInterface dialogInterface, int which) {
        sendEmail(context, emailSubjectRes);
        dialogInterface.dismiss();
    }

    private static void openPlayStorePage(Context context, DialogInterface dialogInterface, int which) {
        openUrl(context, "https://play.google.com/store/apps/details?id=com.fendetix.remindee");
    }

    /**
     * Builds the view intent through IntentHelper.createViewIntent and starts it on the given
     * context.
     */
    private static void openUrl(Context context, String url) {
        Intent intent = IntentHelper.createViewIntent(url);
        context.startActivity(intent);
    }

    public static void showBetaDialog(Context context) {
        // setCancelable(false) keeps back presses and outside taps from closing it, so the user
        // has to pick a button; the negative button with a null listener simply closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
                .setTitle(R.string.more_title_beta)
                .setMessage(R.string.beta_popup_text)
                .setPositiveButton(R.string.more_title_beta, (dialogInterface, which) -> openBetaPage(context, dialogInterface, which))
                .setNegativeButton(R.string.maybe_later, null).setCancelable(false);

        dialog.show();
    }

    /**
     * messageRes becomes the body text, positiveButtonRes labels the send button, and
     * emailSubjectRes is forwarded to sendEmail as the subject.
     */
    public static void showContactDialog(Context context, int messageRes, int positiveButtonRes,
            int emailSubjectRes) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
                .setTitle(R.string.more_title_contact)
                .setMessage(context.getString(messageRes))
                .setPositiveButton(positiveButtonRes, (dialogInterface, which) -> emailAndDismiss(context, emailSubjectRes, dialogInterface, which))
                .setNegativeButton(android.R.string.cancel, null);

        dialog.show();
    }

    public static void showReportBugDialog(Context context) {
        // The report-bug and get-in-touch dialogs differ only in message text; both reuse the
        // contact title as button label and the same email subject.
        showContactDialog(context, R.string.report_bug_dialog_text, R.string.more_title_contact, R.string.email_subject);
    }

    public static void showGetInTouchDialog(Context context) {
        showContactDialog(context, R.string.get_in_touch_dialog_text, R.string.more_title_contact, R.string.email_subject);
    }


    public static void showAboutDialog(Context context) {
        // Unlike the other dialogs, this one uses the default dialog theme.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        AboutVersionBinding versionBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_about, null, false);
        // The version name and code are literals here; the code 49 also goes into the body built
        // by sendEmail, so both places must change together.
        versionBinding.setVersion("1.6.1");
        versionBinding.setVersionCode(49);
        // LinkMovementMethod together with Linkify.ALL makes web addresses, email addresses and
        // phone numbers in the version text tappable.
        versionBinding.versionView.setMovementMethod(LinkMovementMethod.getInstance());
        versionBinding.versionView.setAutoLinkMask(Linkify.ALL);
        versionBinding.versionView.setLinksClickable(true);

        dialog.setView(versionBinding.getRoot())
                .setTitle(R.string.about_title)
                .setPositiveButton(android.R.string.ok, null);

        dialog.show();
    }

    public static void showPromoDialog(Context context) {
        ChangelogHelper.showChangelog(context);
    }

    public static void openDonatePage(Context context) {
        context.startActivity(new Intent(context, DonateDialogActivity.class));
    }

    public static void openDeveloperPage(Context context) {
        openUrl(context, "https://play.google.com/store/apps/developer?id=Example+Studio");
    }

    public static void openPrivacyPolicy(Context context) {
        String url = "http://policy.example/privacy_policy.html";
        openUrl(context, url);
    }

    public static void showRatingDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
                .setTitle(R.string.rating_title)
                .setMessage(R.string.rating_text)
                .setPositiveButton(R.string.rate_us, (dialogInterface, which) -> openPlayStorePage(context, dialogInterface, which))
                .setNegativeButton(R.string.maybe_later, null);

        dialog.show();
    }

    /**
     * The body comes from R.string.email_text with three format arguments: the version code 49,
     * the platform SDK level and the device model; the chooser, titled with the contact string,
     * lets the user pick a mail app.
     */
    public static void sendEmail(Context context, int titleRes) {
        String email = "support@helpdesk.example";
        String subject = context.getString(titleRes);
        String text = context.getString(R.string.email_text, Integer.valueOf(49), Integer.valueOf(Build.VERSION.SDK_INT), Build.MODEL);
        Intent emailIntent = IntentHelper.createEmailIntent(email, subject, text);
        Intent chooser = Intent.createChooser(emailIntent, context.getString(R.string.more_title_contact));
        context.startActivity(chooser);
    }

    public static void openIntro(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        // IntroActivity receives the FINISH extra set to true.
        intent.putExtra("FINISH", true);
        context.startActivity(intent);
    }

    /**
     * When TrialManager reports no trial, the sync intro opens with its flag set to true; during a
     * trial the purchase dialog is started for a result with request code 1001, which comes back
     * to this fragment. requireActivity throws if the fragment is not attached.
     */
    public static void openSyncOrPurchase(Fragment fragment) {
        // redirect to purchase if trial
        if (!TrialManager.isTrialing(fragment.requireActivity()))
            fragment.startActivity(SyncIntroActivity.createIntent(fragment.requireActivity(), true));
        else fragment.startActivityForResult(PurchaseDialogActivity.createIntent(fragment.requireActivity()), 1001);
    }
}
