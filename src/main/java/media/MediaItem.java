/*
 * Caption-only preview item. It does not implement PreviewItems.UriItem, so only its title reaches
 * the row.
 */
package media;

import android.net.Uri;

/**
 * A preview row with a caption, for media that has no image or text preview (or could not be
 * read).
 */
public class MediaItem {

    public final String title;

    /**
     * The uri is not shown by the caption row.
     */
    public MediaItem(Uri uri, String title) {
        this.title = title;
    }
}
