package media;

import android.net.Uri;

/**
 * Holder of the type shared by the preview items a reminder dialog shows for its media.
 */
public final class FileSaver {

    private FileSaver() {
    }

    /**
     * A preview item that shows the media at a uri.
     */
    public interface ImageSource {
        Uri getUri();
    }
}
