package media;

import android.net.Uri;

/**
 * A preview row with a caption, for media that has no image or text preview (or could not be
 * read).
 */
public class MediaItem {

    public final Uri uri;
    public final String title;

    public MediaItem(Uri uri, String title) {
        this.uri = uri;
        this.title = title;
    }
}
