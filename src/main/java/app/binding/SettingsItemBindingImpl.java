/*
 * Shows a SettingItem's label and start icon on one text view. Unlike the other rows, it observes
 * the item: setSettings registers it as local field 0. A whole-item change then sets dirty bit 1
 * through onChangeSettings, and a new pass follows. executeBindings copies and clears the flags,
 * asks the item for its icon and label using the root's context, and writes both to titleView.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;

public class SettingsItemBindingImpl extends SettingsItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    // views
    private final LinearLayout root;
    private final AppCompatTextView titleView;
    /**
     * Bit 1 means the item or its contents changed, and bit 2 means rebind everything. The start
     * value of -1 reports pending work until the first pass.
     */
    private long dirtyFlags = -1L;

    public SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    private SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local observable field, slot 0, for the SettingItem registration.
        super(bindingComponent, root, 1
            );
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
        if (BR.settings == variableId) {
            setSettings((com.fendetix.remindee.ui.settings.SettingItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Only slot 0 exists; any other local field id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((com.fendetix.remindee.ui.settings.SettingItem) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeSettings(com.fendetix.remindee.ui.settings.SettingItem Settings, int fieldId) {
        // Only field id 0, which data binding uses for a change to all properties, marks the row
        // dirty. A change reported for one named property returns false, so the base class
        // schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSettings(com.fendetix.remindee.ui.settings.SettingItem Settings) {
        // Moves the change listener from the previous item to this one; with null it only removes
        // the old listener.
        updateRegistration(0, Settings);
        this.mSettings = Settings;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.settings);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.fendetix.remindee.ui.settings.SettingItem settings = mSettings;
        // Example: after invalidateAll the flags are 2, and 2 & 3 = 2, so the first pass binds. A
        // setSettings call alone gives 1 & 3 = 1.
        long dirtyFlagsX = dirtyFlags & 3L;
        com.fendetix.remindee.ui.settings.SettingItem settings0 = null;
        String settingsLabel = null;
        Drawable settingsIcon = null;

        if (dirtyFlagsX != 0) {

            settings0 = settings;
            // A null item leaves both the label and the icon null, which clears the text and the
            // start drawable.
            if (settings0 != null) {
                // read settings.icon
                settingsIcon = settings0.getIcon(getRoot().getContext());
                // read settings.label 
                settingsLabel = settings0.getLabel(getRoot().getContext());
            }
        }
        if ((dirtyFlagsX & 3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, settingsLabel);
            // Sets only the start drawable and keeps any other compound drawables already on the
            // view.
            TextViewBindingAdapter.setDrawableStart(this.titleView, settingsIcon);
        }
    }
}
