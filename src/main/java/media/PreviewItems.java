/*
 * Holder that cannot be instantiated; its nested interface lets image and file preview items be
 * handled by their uri alone.
 */
package media;

import android.net.Uri;

/**
 * Holder of the type shared by the preview items a reminder dialog shows for its media.
 */
public final class PreviewItems {

    private PreviewItems() {
    }

    /**
     * A preview item that shows the media at a uri.
     */
    public interface UriItem {
        Uri getUri();
    }
}
