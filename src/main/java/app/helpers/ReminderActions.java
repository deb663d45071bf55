/*
 * Builds what a reminder notification shows and does: the action buttons, body text with an italic
 * note, a host name for link reminders, and a media icon chosen from the MIME type. The actions
 * depend on the reminder's content type. A snooze button always comes first. Link-like types add
 * one action when the type's pattern matches the contents, and media types add view or open plus
 * share when a media URI is set. fetchPageTitle loads a URL in a WebPageLoader off the main thread
 * and emits the page title.
 */
package app.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.receivers.ActionReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.UriMimeTypes;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import results.Result;
import io.reactivex.schedulers.Schedulers;
import app.web.WebPageLoader;

public class ReminderActions {
    public static final Pattern GOOGLE_MAPS_URL_PATTERN = Pattern.compile("(http|https)://(www\\.|maps\\.)?goo(\\.[a-z]+){1,2}/maps/.*", Pattern.CASE_INSENSITIVE);

    public static void addNotificationActions(Context context, NotificationCompat.Builder builder, Reminder reminder) {
        // Actions are added in list order, so snooze is always the first button.
        for (NotificationCompat.Action action : buildNotificationActions(context, reminder)) {
            builder.addAction(action);
        }
    }

    public static List<NotificationCompat.Action> buildNotificationActions(Context context, Reminder reminder) {
        List<NotificationCompat.Action> actions = new ArrayList<>();

        // handle snooze button
        PendingIntent snoozePendingIntent = ActionReceiver.createReschedulePendingIntent(context, reminder);
        NotificationCompat.Action snoozeAction = new NotificationCompat.Action(R.drawable.ic_reschedule, context.getString(R.string.notif_snooze), snoozePendingIntent);
        // Snooze is added before the content type is checked, so every reminder gets it, including
        // one with no content type.
        actions.add(snoozeAction);
        // without a content type only snooze is offered
        if (reminder.getContentType(context) == null) {
            return actions;
        }

        switch (reminder.getContentType(context)) {
            case WEB_URL:
                // WEB_URL, LOCATION, EMAIL and PHONE all use the same ActionReceiver.createDoPendingIntent intent and
                // differ only in icon and label. Each one is added only when the type's pattern
                // finds a match in the contents.
                if (!TextUtils.isEmpty(ReminderActions.getContentUrl(context, reminder))) {
                    PendingIntent urlPendingIntent = ActionReceiver.createDoPendingIntent(context, reminder);
                    NotificationCompat.Action urlAction = new NotificationCompat.Action(R.drawable.ic_notif_url, context.getString(R.string.notif_action_url), urlPendingIntent);
                    actions.add(urlAction);
                }
                break;
            case LOCATION:
                if (!TextUtils.isEmpty(ReminderActions.getContentUrl(context, reminder))) {
                    PendingIntent locationPendingIntent = ActionReceiver.createDoPendingIntent(context, reminder);
                    NotificationCompat.Action locationAction = new NotificationCompat.Action(R.drawable.ic_notif_location, context.getString(R.string.notif_action_location), locationPendingIntent);
                    actions.add(locationAction);
                }
                break;

            case EMAIL:
                if (!TextUtils.isEmpty(ReminderActions.getContentUrl(context, reminder))) {
                    PendingIntent emailPendingIntent = ActionReceiver.createDoPendingIntent(context, reminder);
                    NotificationCompat.Action emailAction = new NotificationCompat.Action(R.drawable.ic_notif_email, context.getString(R.string.notif_action_email), emailPendingIntent);
                    actions.add(emailAction);
                }
                break;

            case PHONE:
                if (!TextUtils.isEmpty(ReminderActions.getContentUrl(context, reminder))) {
                    PendingIntent phonePendingIntent = ActionReceiver.createDoPendingIntent(context, reminder);
                    NotificationCompat.Action phoneAction = new NotificationCompat.Action(R.drawable.ic_notif_call, context.getString(R.string.notif_action_phone), phonePendingIntent);
                    actions.add(phoneAction);
                }
                break;

            case IMAGE:
                // A media type adds two actions, view or open followed by share, only when a media
                // URI is set. FILE uses the "open" label, while IMAGE, VIDEO and AUDIO use "view".
                if (reminder.getMediaUri() != null) {
                    actions.addAll(buildMediaActions(context, reminder, R.drawable.ic_media_image, R.string.notif_action_view));
                }
                break;

            case VIDEO:
                if (reminder.getMediaUri() != null) {
                    actions.addAll(buildMediaActions(context, reminder, R.drawable.ic_media_video, R.string.notif_action_view));
                }
                break;

            case AUDIO:
                if (reminder.getMediaUri() != null) {
                    actions.addAll(buildMediaActions(context, reminder, R.drawable.ic_media_audio, R.string.notif_action_view));
                }
                break;

            case FILE:
                if (reminder.getMediaUri() != null) {
                    actions.addAll(buildMediaActions(context, reminder, R.drawable.ic_media_file, R.string.notif_action_open));
                }
                break;

            // Any other content type gets only the snooze action.
            default:
                break;
        }

        return actions;
    }

    /**
     * Returns exactly two actions, view first and then share, both built from the same reminder
     * through ActionReceiver.
     */
    private static List<NotificationCompat.Action> buildMediaActions(Context context, Reminder reminder, @DrawableRes int icon, @StringRes int text) {
        List<NotificationCompat.Action> actions = new ArrayList<>();

        PendingIntent viewPendingIntent = ActionReceiver.createOpenPendingIntent(context, reminder);
        NotificationCompat.Action viewAction = new NotificationCompat.Action(icon, context.getString(text), viewPendingIntent);
        actions.add(viewAction);

        // show share action too
        PendingIntent sharePendingIntent = ActionReceiver.createSharePendingIntent(context, reminder);
        NotificationCompat.Action shareAction = new NotificationCompat.Action(R.drawable.ic_action_share, context.getString(R.string.notif_action_share), sharePendingIntent);
        actions.add(shareAction);

        return actions;
    }

    @DrawableRes
    public static int getMediaIcon(Context context, @Nullable Uri uri) {
        // A null URI, or an empty MIME type, falls back to the generic file icon.
        if (uri != null) {
            String mimeType = UriMimeTypes.getMimeType(context, uri);

            if (!TextUtils.isEmpty(mimeType)) {
                // The checks run in order, so image/ and video/ prefixes are tested first. For
                // example, application/pdf gives the PDF icon, audio/mpeg the music icon, and
                // text/plain the generic file icon.
                if (mimeType.startsWith("image/")) {
                    return R.drawable.ic_media_image;

                } else if (mimeType.startsWith("video/")) {
                    return R.drawable.ic_media_video;

                } else if (mimeType.endsWith("/pdf")) {
                    return R.drawable.ic_file_pdf;

                } else if (mimeType.endsWith("/doc") || mimeType.endsWith("/docx")) {
                    return R.drawable.ic_file_word;

                } else if (mimeType.startsWith("audio/")) {
                    return R.drawable.ic_file_music;
                }
            }
        }

        return R.drawable.ic_media_file;
    }

    /**
     * Returns the first substring of the contents matched by the content type's pattern, or null
     * if nothing matches. The reminder must have a non-null content type, because it is
     * dereferenced here.
     */
    public static String getContentUrl(Context context, Reminder reminder) {
        Matcher m = reminder.getContentType(context).getPattern().matcher(reminder.getContents());

        if (m.find()) {
            return m.group(0);
        }

        return null;
    }

    /**
     * Display contents and the note are joined by a newline only when both are non-empty; a note
     * on its own starts at offset 0.
     */
    public static CharSequence buildContentText(Context context, Reminder reminder) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(reminder.getDisplayContents(context))) {
            spannableStringBuilder.append(reminder.getDisplayContents(context));
        }

        if (!TextUtils.isEmpty(reminder.getNote())) {
            if (spannableStringBuilder.length() > 0) {
                // add new line
                spannableStringBuilder.append("\n");
            }

            // Recording the offset before appending lets the italic span cover exactly the note.
            // For example, 5 characters of contents plus the newline put the note span from 6 to 6
            // plus the note's length.
            int spanOffset = spannableStringBuilder.length();
            spannableStringBuilder.append(reminder.getNote());

            // make note be italic
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.ITALIC),
                    spanOffset,
                    spanOffset + reminder.getNote().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannableStringBuilder;
    }

    public static String getTitleText(Context context, Reminder reminder) {
        return reminder.getDisplayTitle(context);
    }

    public static String getHostName(Context context, Reminder reminder) {
        String hostName = null;
        String url = ReminderActions.getContentUrl(context, reminder);

        if (!TextUtils.isEmpty(url)) {
            try {
                URL linkUrl = new URL(url);

                if (!TextUtils.isEmpty(hostName = linkUrl.getHost())) {

                    // if the host starts with "www", try and clean it up...
                    if (hostName.startsWith("www.")) {
                        hostName = hostName.replaceFirst("www.", "");
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(hostName)) {
            hostName = context.getString(R.string.unknown_url);
        }

        return hostName;
    }

    public static Observable<Result<String>> fetchPageTitle(Context context, String url) {
        // check for network connection

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, the method returns a Result holding null right away and no
        // WebView is created.
        if (activeNetwork == null) {
            // no connection...give up now
            return Observable.just(new Result<>(null));
        }

        // The page load is deferred: it starts only when the Observable is subscribed, on the io
        // scheduler.
        Observable<Result<String>> task = Observable.create(emitter -> ReminderActions.loadPageTitle(context, url, emitter));

        return task.subscribeOn(Schedulers.io());
    }

    /**
     * The first finished page ends the stream: the title is emitted, the loader is stopped and the
     * emitter completes.
     */
    private static void loadPageTitle(Context context, String url, ObservableEmitter<Result<String>> emitter) {
        try {
            WebPageLoader loader = new WebPageLoader(context);

            loader.setOnWebViewListener(new WebPageLoader.WebPageListener() {
                @Override
                public void onPageFinished(String titleText) {
                    try {
                        // The isDisposed check stops a finished or cancelled subscriber from
                        // receiving more events if the loader calls back again.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(new Result<>(titleText));
                            loader.stopLoading();
                            emitter.onComplete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageError(WebResourceRequest request, WebResourceError error) {
                    try {
                        // A load error reaches the subscriber as a RuntimeException; the request
                        // and error details are not passed on.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(new RuntimeException("Some error occured loading the url in webview.."));
                            emitter.onComplete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            loader.loadUrl(url);

        } catch (Exception e) {
            // Failures while creating or starting the loader go to the subscriber through onError
            // instead of being thrown.
            emitter.onError(e);
        }
    }
}
