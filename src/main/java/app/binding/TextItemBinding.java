/*
 * Shows one String in an AppCompatTextView inside a LinearLayout root. setText stores it, sets bit
 * 0 and requests a rebind; the constructor's invalidateAll sets bit 1, and executeBindings copies
 * the text whenever either bit is set, showing empty text for null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;

public class TextItemBinding extends TextBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout root;
    private final AppCompatTextView textView;
    // bit 0: text changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    public TextItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    @Override
    public void setText(String text) {
        super.mText = text;
        synchronized (this) {
            // OR rather than assign, so a pending full rebind is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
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
        if (BR.text == variableId) {
            setText((String) variable);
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
            // Snapshot and clear under the lock so a setText made during binding triggers another
            // pass.
            mDirtyFlags = 0;
        }
        String text = mText;

        // Example: after construction flags are 0x2, and 0x2 & 0x3 is non-zero, so the text view
        // is filled even if setText was never called.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    private TextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.textView = (AppCompatTextView) bindings[1];
        // Clears the tag mapBindings used to find the view; bindings holds 2 entries, the root at
        // 0 and the text view at 1.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
