/*
 * Binds a MoreItem to a card of three views. setItem stores the item, marks it dirty and requests
 * a rebind, and the data binding library later runs executeBindings, which reads the icon,
 * subtitle text and title resource from the item using the root view's context. The private
 * constructor receives the views found by mapBindings, hands the icon and both text views to
 * MoreItemBinding and schedules a first full bind through invalidateAll. mItem and mDirtyFlags are
 * the state shared between the setter and the bind pass.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.ui.more.MoreItem;

public class MoreItemCardBinding extends MoreItemBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final CardView card;
    // bit 0: item changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    public MoreItemCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public void setItem(MoreItem item) {
        super.mItem = item;
        synchronized (this) {
            // ORs rather than assigns, so a pending full rebind (0x2) is kept if the item changes
            // before the first pass.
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
            setItem((MoreItem) variable);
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setItem arriving during this pass sets a
            // fresh bit and schedules another pass instead of being wiped.
            mDirtyFlags = 0;
        }
        Drawable itemGetIconRootGetContext = null;
        boolean itemJavaLangObjectNull = false;
        String itemGetTextRootGetContext = null;
        MoreItem item = mItem;
        int itemGetTitleRootGetContext = 0;

        itemJavaLangObjectNull = (item) != (null);
        // Mask 0x3 is item-changed or full rebind; with a null item the locals stay null, so the
        // icon and subtitle are cleared.
        if ((dirtyFlags & 0x3L) != 0 && itemJavaLangObjectNull) {
            itemGetIconRootGetContext = item.getIcon(getRoot().getContext());
            itemGetTextRootGetContext = item.getText(getRoot().getContext());
            itemGetTitleRootGetContext = item.getTitle(getRoot().getContext());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, itemGetIconRootGetContext);
            TextViewBindingAdapter.setText(this.subtitleText, itemGetTextRootGetContext);
            this.titleText.setText(itemGetTitleRootGetContext);
        }
    }

    private MoreItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
