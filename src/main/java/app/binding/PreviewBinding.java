/*
 * Base for a media-preview binding. It keeps the MediaItem that the subclass setter stores and
 * executeBindings reads, and exposes the title view as a public field set once in the constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PreviewBinding extends ViewDataBinding {

    protected media.MediaItem mItem;

    public final AppCompatTextView titleView;

    protected PreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleView,
            AppCompatImageView mediaPreview

) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setItem(media.MediaItem item);
}
