/*
 * Preview item that keeps only the uri; ReminderPreviewAdapter gives it the image row, so any
 * title or type passed in is dropped.
 */
package media;

import android.net.Uri;

/**
 * Image or video preview row of a shared file.
 */
public class ImagePreviewItem implements PreviewItems.UriItem {

    private final Uri uri;

    /**
     * title and mimeType are not shown by the image preview.
     */
    public ImagePreviewItem(Uri uri, String title, String mimeType) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
