/*
 * Shows a MediaItem's title in a text view of a preview row. setItem stores the item, sets dirty
 * bit 1 and requests a rebind. executeBindings copies and clears the flags under the lock, reads
 * the item's title and writes it to titleView. The root is found by its tag, and the media_preview
 * view is found by id through viewIds.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class MediaPreviewBindingImpl extends PreviewBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The media_preview view is found by id and placed in slot 2 of the bindings array, which the
     * constructor passes to the base class.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.media_preview, 2);
    }
    // views
    private final LinearLayout root;
    /**
     * Bit 1 marks a new item and bit 2 means rebind everything. The start value of -1 keeps
     * pending work reported until the first pass.
     */
    private long dirtyFlags = -1L;

    public MediaPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private MediaPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.titleView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setItem((media.MediaItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false ;
    }
    @Override
    public void setItem(media.MediaItem Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, after invalidateAll the flags are 2, and 2 & 3 = 2; after setItem alone
        // they are 1, and 1 & 3 = 1. Either value makes the pass rebind the title.
        long dirtyFlagsX = dirtyFlags & 3L;
        media.MediaItem item0 = null;
        java.lang.String itemTitle = null;

        if (dirtyFlagsX != 0) {

            item0 = mItem;
            // A null item leaves itemTitle null, and that null is passed on to the title view.
            if (item0 != null) {
                // read Item.title
                itemTitle = item0.title;
            }
        }
        if ((dirtyFlagsX & 3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
    }
}
