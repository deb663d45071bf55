/*
 * Shows a FilePreviewItem's title and an icon chosen from its uri. setItem stores the item, sets
 * dirty bit 1 and requests a rebind. executeBindings copies and clears the flags, then reads the
 * title and the uri. It asks ReminderActions.getMediaIcon for a resource id from the uri, loads
 * that drawable with the root's context, and sets both views. The root is slot 0 of the bindings
 * array, the icon slot 1 and the title slot 2.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;
import androidx.core.content.ContextCompat;
import app.helpers.ReminderActions;

public class TitledItemBindingImpl extends TitledItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    // views
    private final LinearLayout root;
    /**
     * Bit 1 is the item and bit 2 means rebind everything; -1 makes hasPendingBindings true until
     * the first pass.
     */
    private long dirtyFlags = -1L;

    public TitledItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private TitledItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the base constructor's argument order: the title comes from
        // slot 2 and the icon from slot 1.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[1]
            );
        this.titleView.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.iconView.setTag(null);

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
            setItem((media.FilePreviewItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false ;
    }
    @Override
    public void setItem(media.FilePreviewItem Item) {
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
        // For example, invalidateAll gives 2 & 3 = 2 and setItem alone gives 1 & 3 = 1; both redo
        // the title and the icon.
        long dirtyFlagsX = dirtyFlags & 3L;
        media.FilePreviewItem item0 = null;
        java.lang.String itemTitle = null;
        android.graphics.drawable.Drawable itemIconRes = null;
        android.net.Uri itemIconUri = null;

        if (dirtyFlagsX != 0) {

            item0 = mItem;
            // With a null item, the uri passed to getMediaIcon is null and the title stays null.
            if (item0 != null) {

                itemTitle = item0.getTitle();
                itemIconUri = item0.getUri();
            }
            // icon resource depends on the item's uri
            int mediaIcon = ReminderActions.getMediaIcon(getRoot().getContext(), itemIconUri);
            // The drawable is looked up again from the root's context on every dirty pass.
            itemIconRes = ContextCompat.getDrawable(getRoot().getContext(), mediaIcon);
        }
        if ((dirtyFlagsX & 3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, itemIconRes);
        }
    }
}
