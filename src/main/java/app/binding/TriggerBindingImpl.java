/*
 * Shows a TriggerItem's label in a text view inside a LinearLayout row. setTrigger stores the
 * item, sets dirty bit 1 and requests a rebind. executeBindings copies and clears the flags, asks
 * the item for its label with the root view's context, and writes it to titleView. Both views are
 * found by their tags, because viewIds is null. The item is not observed, so a later change inside
 * it shows only after setTrigger or invalidateAll.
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

public class TriggerBindingImpl extends TriggerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    // views
    private final LinearLayout root;
    private final AppCompatTextView titleView;
    /**
     * Set to -1 at creation and to 2 after the constructor's invalidateAll; setTrigger ORs in 1.
     */
    private long dirtyFlags = -1L;

    public TriggerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    private TriggerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (AppCompatTextView) bindings[1];
        this.titleView.setTag(null);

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
        if (BR.trigger == variableId) {
            setTrigger((com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.TriggerItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The trigger is never registered as an observable, so there are no field changes to
        // handle.
        return false ;
    }
    @Override
    public void setTrigger(com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.TriggerItem Trigger) {
        this.mTrigger = Trigger;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.trigger);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, the flags give 1 & 3 = 1 after setTrigger and 2 & 3 = 2 after
        // invalidateAll; a result of 0 means there is nothing to redo.
        long dirtyFlagsX = dirtyFlags & 3L;
        com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.TriggerItem trigger0 = null;
        java.lang.String trigger = null;

        if (dirtyFlagsX != 0) {

            trigger0 = mTrigger;
            // A null trigger leaves the label null, and that null is passed to the text view.
            if (trigger0 != null) {
                // read Trigger.getTitle()
                trigger = trigger0.getLabel(getRoot().getContext());
            }
        }
        if ((dirtyFlagsX & 3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, trigger);
        }
    }
}
