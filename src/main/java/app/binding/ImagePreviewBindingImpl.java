/*
 * Binds an image preview row. setItem stores the item and marks bit 0, invalidateAll marks bit 1,
 * and both request a rebind. When the framework later runs executeBindings, it clears the flags
 * and passes the item's Uri to ImageViewPreview's static setter.
 */
package app.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.BR;
import media.PreviewItems;
import media.ImagePreviewItem;
import com.fendetix.remindee.components.ImageViewPreview;

/**
 * Binds one preview view to the item's Uri. Either dirty bit leads to the same preview update.
 */
public class ImagePreviewBindingImpl extends ImagePreviewBinding {
    /**
     * Both are null because the layout has no included layouts and no views referenced by id only,
     * so mapBindings collects just the tagged preview view.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // bit 0: item changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    public ImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The root maps to one binding slot, and slot 0 is the preview view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    @Override
    public void setItem(ImagePreviewItem item) {
        super.mItem = item;
        synchronized (this) {
            // Or-ing rather than assigning keeps any pending 0x2 bit set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            // The cast throws ClassCastException if the variable is not an ImagePreviewItem.
            setItem((ImagePreviewItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared under the lock. A setter running during binding then sets
            // a fresh bit and causes another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only getUri is needed from the item, which is read through the PreviewItems.UriItem
        // type.
        PreviewItems.UriItem item = super.mItem;
        boolean itemJavaLangObjectNull = false;
        Uri itemUri = null;
        itemJavaLangObjectNull = (item) != (null);
        // A null item still reaches the preview call, with a null Uri.
        if ((dirtyFlags & 0x3L) != 0 && itemJavaLangObjectNull) {
            itemUri = item.getUri();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewPreview.setPreviewImageFromUri(this.preview, itemUri);
        }
    }

    private ImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageViewPreview) bindings[0]);
        // The binding tag was only needed so mapBindings could find the view, so it is cleared
        // here.
        this.preview.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // This replaces the initial all-ones flags with the full-rebind bit, so the first pass
        // binds everything.
        invalidateAll();
    }
}
