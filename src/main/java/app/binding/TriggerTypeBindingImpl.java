/*
 * Binds a TriggerType to a row with an icon and a title. setReminder stores the value and marks it
 * dirty. On the next pass, executeBindings asks the TriggerType, with the root's context, for its
 * icon, label and support state. It then sets the row's clickability, image, text and title alpha
 * from those three values, and all view writes happen together whenever either dirty bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;

public class TriggerTypeBindingImpl extends TriggerTypeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    // views
    private final LinearLayout root;
    private final ImageView icon;
    private final AppCompatTextView titleView;
    /**
     * Starts as all ones, so hasPendingBindings reports work before the constructor's
     * invalidateAll narrows the flags to the full-rebind bit.
     */
    private long dirtyFlags = -1L;

    public TriggerTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 is the number of tagged views: bindings[0] to bindings[2] are the root
        // layout, the icon and the title, in the order the constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private TriggerTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: the TriggerType is not observed. Only setReminder makes the row
        // rebind, not changes inside the object.
        super(bindingComponent, root, 0);
        this.root = (LinearLayout) bindings[0];
        // Each binding tag is cleared once mapBindings has found its view.
        this.root.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.titleView = (AppCompatTextView) bindings[2];
        this.titleView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 forces the first full bind. setReminder sets 0x1, and both lie inside the mask
            // 3.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returning inside the lock reads the flags atomically with respect to setReminder and
            // executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.reminder == variableId) {
            // The cast throws ClassCastException for any other type; null passes and clears the
            // row.
            setReminder((com.fendetix.remindee.data.models.TriggerType) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false ;
    }
    @Override
    public void setReminder(com.fendetix.remindee.data.models.TriggerType Reminder) {
        // Stored outside the lock; the dirty bit set next makes the pending pass read the new
        // value.
        this.mReminder = Reminder;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.reminder);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset of the flags happen under one lock, so a concurrent setReminder is
        // picked up by a later pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float isReminderIsEnabled_reminderIsEnabledAlpha = 0;
        com.fendetix.remindee.data.models.TriggerType Reminder = mReminder;
        // dirtyFlagsX is taken before the 0x4 or 0x8 bit is added, so it reflects only the input
        // bits.
        long dirtyFlagsX = dirtyFlags & 3L;
        boolean reminderIsEnabled0 = false;
        java.lang.String reminderLabel0 = null;
        android.graphics.drawable.Drawable reminderIconRes0 = null;

        if (dirtyFlagsX != 0) {

            // A null reminder leaves enabled false. The row is then unclickable, its title dimmed,
            // and icon and label null.
            if (Reminder != null) {
                // read Reminder.icon
                reminderIconRes0 = Reminder.getIcon(getRoot().getContext());
                // read Reminder.isActive()
                reminderIsEnabled0 = Reminder.isSupported(getRoot().getContext());
                // read Reminder.label
                reminderLabel0 = Reminder.getLabel(getRoot().getContext());
            }
            // Records the branch taken, 0x8 for supported and 0x4 for unsupported, in the local
            // copy only, since the field was already reset.
            if (dirtyFlagsX != 0) {
                if (reminderIsEnabled0) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read Reminder.isActive() ? 1.0f : 0.6f
            if (reminderIsEnabled0) {
                // The title is fully opaque when active and 0.6 alpha when not. The icon keeps its
                // own alpha either way.
                isReminderIsEnabled_reminderIsEnabledAlpha = 1.0f;
            }
            else {
                isReminderIsEnabled_reminderIsEnabledAlpha = 0.6f;
            }
        }
        // The local flags may now also hold 0x4 or 0x8. Masking with 3 keeps this test equal to
        // checking dirtyFlagsX.
        if ((dirtyFlags & 3L) != 0) {

            // Clickability and alpha follow the same isActive result, so a dimmed row never
            // accepts clicks.
            this.root.setClickable(reminderIsEnabled0);
            // A null drawable clears the icon, so a row bound to null shows no image.
            ImageViewBindingAdapter.setImageDrawable(this.icon, reminderIconRes0);
            // A null label shows an empty title.
            TextViewBindingAdapter.setText(this.titleView, reminderLabel0);
            // View.setAlpha exists only from API 11. On older builds the title keeps its default
            // alpha.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.titleView.setAlpha(isReminderIsEnabled_reminderIsEnabledAlpha);
            }
        }
    }
}
