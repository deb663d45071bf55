package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Row showing a FilePreviewItem's title and an icon derived from its uri. Both views are public
 * to callers.
 */
public abstract class TitledItemBinding extends ViewDataBinding {

    public final AppCompatTextView titleView;
    public final AppCompatImageView iconView;

    protected TitledItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleView,
            AppCompatImageView iconView

) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
    }
    public abstract void setItem(media.FilePreviewItem item);

    protected media.FilePreviewItem mItem;
}
