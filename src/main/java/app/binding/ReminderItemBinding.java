/*
 * Binds a row for a Reminder from three variables, a Boolean selection flag, a search query and
 * the reminder itself, each with a setter that sets one dirty bit and requests a rebind.
 * executeBindings snapshots the bits and recomputes only the values whose inputs changed:
 * selection state, highlighted title, date and contents texts, and the icon, silent checkbox and
 * the swap between main layout and undo layout while a delete is pending. mainLayout, undoLayout
 * and silentCheck are views held by ReminderBinding and handed to it by the private constructor.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.data.models.Reminder;
import ui.reminders.ReminderListAdapter;

/**
 * Each view rebinds only on the bits it reads. Selection follows selected, texts follow query or
 * reminder, and icon, visibility and checkbox follow reminder. The full-rebind bit 0x8 is in every
 * mask.
 */
public class ReminderItemBinding extends ReminderBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private final RelativeLayout root;
    private final TextView titleText;
    private final ImageView icon;
    private final TextView dateTimeText;
    private final TextView contentsText;
    // bit 0: selected, bit 1: query, bit 2: reminder, bit 3: full rebind
    private long mDirtyFlags = -1L;
    static {
        // Registers the reminder_undo_archive view by id at index 8, so mapBindings puts it in
        // bindings[8]; the 9 slots requested cover indexes 0 to 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.fendetix.remindee.R.id.reminder_undo_archive, 8);
    }

    public ReminderItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    @Override
    public void setSelected(Boolean selected) {
        super.mSelected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public void setQuery(String query) {
        super.mQuery = query;
        synchronized (this) {
            // Bit 0x2 falls in mask 0xe but not 0xc, so a new query re-highlights the texts
            // without touching icon, visibility or checkbox.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.query);
        super.requestRebind();
    }

    @Override
    public void setReminder(Reminder reminder) {
        super.mReminder = reminder;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.reminder);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (BR.selected == variableId) {
            setSelected((Boolean) variable);
            return true;
        }
        if (BR.query == variableId) {
            setQuery((String) variable);
            return true;
        }
        if (BR.reminder == variableId) {
            setReminder((Reminder) variable);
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
            // Snapshot and clear under the lock so setter calls made during this pass are kept for
            // the next one.
            mDirtyFlags = 0;
        }
        Boolean selected = mSelected;
        boolean isSelected = false;
        String query = mQuery;
        int undoLayoutVisibility = 0;
        int mainLayoutVisibility = 0;
        Reminder reminder = mReminder;
        String reminderGetDisplayTitleRootGetContext = null;
        boolean reminderIsSilent = false;
        boolean reminderIsPendingDelete = false;
        String reminderGetDisplayContentsRootGetContext = null;
        Drawable reminderGetReminderIconRootGetContext = null;
        String reminderGetDisplayDateTimeRootGetContext = null;

        if ((dirtyFlags & 0x9L) != 0) {
            // A null selected value unboxes to false, leaving the row unselected.
            isSelected = ViewDataBinding.safeUnbox(selected);
        }
        // Mask 0xe is query, reminder or full rebind. The texts are re-read from mReminder even
        // when only the query changed, because highlightText needs both; with a null reminder they
        // stay null.
        if ((dirtyFlags & 0xeL) != 0) {
            if (reminder != null) {
                reminderGetDisplayTitleRootGetContext = reminder.getDisplayTitle(getRoot().getContext());
                reminderGetDisplayContentsRootGetContext = reminder.getDisplayContents(getRoot().getContext());
                reminderGetDisplayDateTimeRootGetContext = reminder.getDisplayDateTime(getRoot().getContext());
            }
        }
        // Mask 0xc is reminder or full rebind. A null reminder leaves isPendingDelete false, so
        // the main layout shows, the undo layout is gone, the icon is cleared and the checkbox
        // unchecked.
        if ((dirtyFlags & 0xcL) != 0) {
            if (reminder != null) {
                reminderIsSilent = reminder.isSilent();
                reminderIsPendingDelete = reminder.isPendingDelete;
                reminderGetReminderIconRootGetContext = reminder.getReminderIcon(getRoot().getContext());
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (reminderIsPendingDelete) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            // While a delete is pending the row is hidden and the undo bar is shown
            mainLayoutVisibility = reminderIsPendingDelete ? View.INVISIBLE : View.VISIBLE;
            undoLayoutVisibility = reminderIsPendingDelete ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mainLayout.setSelected(isSelected);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // setTranslationX exists only from API 11, hence the guard; each reminder change or
            // full rebind puts the main layout back at zero horizontal offset.
            if (getBuildSdkInt() >= 11) {
                this.mainLayout.setTranslationX(0.0f);
            }
            this.mainLayout.setVisibility(mainLayoutVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.icon, reminderGetReminderIconRootGetContext);
            this.undoLayout.setVisibility(undoLayoutVisibility);
            CompoundButtonBindingAdapter.setChecked(this.silentCheck, reminderIsSilent);
        }
        // Example: setReminder then setQuery before a pass gives flags 0x6, which meets both 0xe
        // and 0xc, so one pass refreshes the texts and the icon and visibility group together.
        if ((dirtyFlags & 0xeL) != 0) {
            ReminderListAdapter.highlightText(this.titleText, query, reminderGetDisplayTitleRootGetContext);
            ReminderListAdapter.highlightText(this.dateTimeText, query, reminderGetDisplayDateTimeRootGetContext);
            ReminderListAdapter.highlightText(this.contentsText, query, reminderGetDisplayContentsRootGetContext);
        }
    }

    private ReminderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 1, 7 and 3 are the main layout, undo layout and silent checkbox used above;
        // index 8 is the view registered by id in viewsWithIds, and unlike the others its tag is
        // not cleared below.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[7]
            , (CheckBox) bindings[3]
            , (TextView) bindings[8]
            );
        this.mainLayout.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.icon = (ImageView) bindings[4];
        this.icon.setTag(null);
        this.dateTimeText = (TextView) bindings[5];
        this.dateTimeText.setTag(null);
        this.contentsText = (TextView) bindings[6];
        this.contentsText.setTag(null);
        this.undoLayout.setTag(null);
        this.silentCheck.setTag(null);
        setRootTag(root);
        // Leaves only 0x8 set, so the first pass fills every view from whatever variables have
        // been set by then.
        invalidateAll();
    }

}
