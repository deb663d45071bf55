/*
 * Preview item for a file shown by its name. The title is fixed when the item is built, so the
 * name lookup runs once, on the constructing thread, and may query the content provider.
 */
package media;

import android.content.Context;
import android.net.Uri;

/**
 * Preview row of a shared file that is shown by its name and type icon.
 */
public class FilePreviewItem implements PreviewItems.UriItem {

    private final Uri uri;
    private final String title;

    /**
     * A null title shows the file's display name; mimeType is not shown.
     */
    public FilePreviewItem(Context context, Uri uri, String title, String mimeType) {
        this.uri = uri;
        // True keeps the extension in the shown name, e.g. "notes.pdf" rather than "notes".
        this.title = title != null ? title : UriMimeTypes.getDisplayName(context, uri, true);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }
}
