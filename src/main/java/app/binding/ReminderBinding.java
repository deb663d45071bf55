package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.data.models.Reminder;

/**
 * Variables for a reminder row: the reminder, a selected flag and a search query. Exposes the main
 * row, the undo bar, the silent checkbox and the undo archive text.
 */
public abstract class ReminderBinding extends ViewDataBinding {
    protected Reminder mReminder;
    protected Boolean mSelected;
    protected String mQuery;
    public final LinearLayout mainLayout;
    public final LinearLayout undoLayout;
    public final CheckBox silentCheck;
    public final TextView undoArchiveText;

    protected ReminderBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout mainLayout, LinearLayout undoLayout, CheckBox silentCheck, TextView undoArchiveText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLayout = mainLayout;
        this.undoLayout = undoLayout;
        this.silentCheck = silentCheck;
        this.undoArchiveText = undoArchiveText;
    }

    public abstract void setSelected(Boolean selected);

    public abstract void setQuery(String query);

    public abstract void setReminder(Reminder reminder);
}
