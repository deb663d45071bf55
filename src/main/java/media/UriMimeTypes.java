/*
 * Helpers that describe a uri. For a content uri the provider is asked first; for anything else
 * the path text is used. getFileExtension builds on getDisplayName, and loadVideoFrame runs the
 * platform metadata retriever on a background thread.
 */
package media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import results.Result;

/**
 * Reads the MIME type, display name and extension of a content or file URI.
 */
public final class UriMimeTypes {

    private UriMimeTypes() {
    }

    /**
     * A content URI asks its provider; any other URI goes by its extension. Returns null when
     * neither knows the type.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A content uri often has no extension in its path, so only its provider can name the
            // type.
            return context.getContentResolver().getType(uri);
        }
        // The extension comes from the uri text. Lower-casing it lets "PHOTO.JPG" map the same way
        // as "photo.jpg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * The provider's display name of a content URI, else the last path segment; without the
     * extension unless withExtension is set.
     */
    public static String getDisplayName(Context context, Uri uri, boolean withExtension) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the display-name column is requested. Try-with-resources closes the cursor even
            // when the provider returns no row.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            }
        }
        // Also covers a content provider that returned no row or a null name.
        if (name == null) name = uri.getLastPathSegment();
        // The dot must come after index 0, so a hidden name like ".nomedia" is kept whole, while
        // "report.final.pdf" becomes "report.final".
        if (name != null && !withExtension && name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        return name;
    }

    /**
     * The part of the display name after its last dot, or null when it has none.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String name = getDisplayName(context, uri, true);
        // Unlike the stripping rule, a leading dot counts here: ".nomedia" gives "nomedia", and
        // "a.tar.gz" gives only "gz".
        if (name == null || name.lastIndexOf('.') < 0) return null;
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Emits the video's first frame scaled to fit width x height, empty when none can be read, on
     * the io scheduler.
     */
    public static Observable<Result<Bitmap>> loadVideoFrame(Context context, Uri uri, int width, int height) {
        return Observable.fromCallable(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                // Time 0 asks for the frame at the very start of the video.
                Bitmap frame = retriever.getFrameAtTime(0);
                if (frame == null) return new Result<Bitmap>(null);
                // Capping the scale at 1 means frames are only shrunk, never enlarged. Example: a
                // 1920x1080 frame for 400x300 uses min(0.208, 0.278) = 0.208, which gives 400x225.
                float scale = Math.min(1f, Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight()));
                // max(1, ...) keeps each side at least one pixel, which createScaledBitmap
                // requires.
                return new Result<>(Bitmap.createScaledBitmap(frame, Math.max(1, (int) (frame.getWidth() * scale)),
                        Math.max(1, (int) (frame.getHeight() * scale)), true));
            } finally {
                // Released in finally so the retriever's native resources are freed even when
                // setDataSource or getFrameAtTime throws.
                retriever.release();
            }
        }).subscribeOn(Schedulers.io());
    }
}
