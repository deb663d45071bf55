package helpers;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks on the uris the ringtone picker returns.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * True for a uri with an empty string form, which stands for no sound.
     */
    public static boolean isBlank(Uri uri) {
        return TextUtils.isEmpty(uri.toString());
    }

    /**
     * True for a content uri: its provider may withdraw access, so the file is kept through
     * FileHelper.resolveUri (persisted grant or local copy).
     */
    public static boolean needsLocalCopy(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
}
