/*
 * Sizes a Space view from an integer count. setCount stores the value, sets dirty bit 1 and
 * requests a rebind. executeBindings unboxes the count and passes it to SpacerHelper.setSize. The
 * Space is the layout's root and its only bound view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.fendetix.remindee.BR;

import app.helpers.SpacerHelper;

public class SpacerCountBindingImpl extends CountBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    // views
    private final Space spacer;
    /**
     * Set to -1 at creation; invalidateAll sets it to 2, setCount ORs in 1, and the pass acts when
     * either bit is set.
     */
    private long dirtyFlags = -1L;

    public SpacerCountBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIds));
    }
    private SpacerCountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count is a plain Integer and is not observed, so the local field count is 0.
        super(bindingComponent, root, 0
            );
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);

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
        if (BR.count == variableId) {
            setCount((Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false ;
    }
    @Override
    public void setCount(Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer Count = mCount;
        // For example, setCount(3) alone gives flags 1, and 1 & 3 = 1, so the spacer is resized
        // with 3.
        long dirtyFlagsX = dirtyFlags & 3L;
        int count0 = 0;

        if (dirtyFlagsX != 0) {

            // read Count#intValue(), null as 0
            count0 = ViewDataBinding.safeUnbox(Count);
        }
        if ((dirtyFlagsX & 3L) != 0) {

            // Called on every dirty pass, even when the count has not changed since the last pass.
            SpacerHelper.setSize(this.spacer, count0);
        }
    }
}
