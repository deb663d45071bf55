/*
 * Static factories for implicit intents; callers start them or wrap them themselves. The file
 * intents add FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can read a content URI it has
 * no permission of its own for.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents that hand a reminder's content to other apps.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    /**
     * Opens a web or map link.
     */
    public static Intent createViewIntent(String url) {
        // Uri.parse does not validate its input, so a malformed url still builds an intent. It
        // fails only when started, if no app handles it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Opens a file, with read access granted to the app that shows it.
     */
    public static Intent createViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * A mail to one address; subject and text may be null.
     */
    public static Intent createEmailIntent(String email, String subject, String text) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps. fromParts encodes the
        // address as the scheme-specific part, so characters that are URI syntax are escaped.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static Intent createDialIntent(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so starting it needs no
        // call permission.
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
    }

    /**
     * Sends a file with read access granted; an unknown MIME type shares as any type, and a null
     * text adds none.
     */
    public static Intent createShareIntent(Context context, Uri uri, String text, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType != null ? mimeType : "*/*");
        // The file travels as EXTRA_STREAM, and the read grant added below applies to it.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
