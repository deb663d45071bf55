/*
 * Base for an image-preview binding. It exposes the ImageViewPreview view as a public field and
 * keeps the ImagePreviewItem that the subclass setter stores for binding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.components.ImageViewPreview;

public abstract class ImagePreviewBinding extends ViewDataBinding {

    public final ImageViewPreview preview;

    protected ImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageViewPreview preview

) {
        super(_bindingComponent, _root, _localFieldCount);
        this.preview = preview;
    }
    public abstract void setItem(media.ImagePreviewItem item);

    protected media.ImagePreviewItem mItem;
}
