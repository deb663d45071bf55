/*
 * Two-way binds a SettingItem to a row of a label and a switch. Unlike the other bindings here it
 * observes the item: setSettings registers it as local field 0, so when the item reports a change
 * the library calls onFieldChange, which marks bit 0 and triggers a rebind. executeBindings writes
 * the type's title resource and the checked state to the views, and the inverse listener, attached
 * on the full-rebind pass, writes user toggles back through setChecked.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.ui.settings.SettingItem;
import com.fendetix.remindee.ui.settings.SettingType;

public class SettingsSwitchItemBinding extends SettingsSwitchBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    // Writes the switch state back into settings.setChecked()
    private InverseBindingListener switchViewandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean settingsIsChecked = switchView.isChecked();
            boolean settingsJavaLangObjectNull = false;
            SettingItem settings = mSettings;

            settingsJavaLangObjectNull = (settings) != (null);
            if (settingsJavaLangObjectNull) {
                settings.setChecked(settingsIsChecked);
            }
        }
    };
    // bit 0: settings changed, bit 1: full rebind
    private long mDirtyFlags = -1L;
    private final LinearLayout root;
    private final AppCompatTextView label;

    public SettingsSwitchItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    /**
     * Field id 0 is the only property change that marks the item dirty; any other id returns false
     * and requests no rebind.
     */
    private boolean onChangeSettings(SettingItem Settings, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSettings(SettingItem settings) {
        // Registration comes first so the binding stops listening to the previous item and listens
        // to the new one; a null item just drops the registration.
        updateRegistration(0, settings);
        super.mSettings = settings;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.settings);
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean settingsJavaLangObjectNull = false;
        SettingType settingsType = null;
        int settingsTypeTitleRes = 0;
        boolean settingsIsChecked = false;
        SettingItem settings = mSettings;

        if ((dirtyFlags & 0x3L) != 0) {
            // Both type and checked state come from the item and the title resource from its type,
            // so a null item or null type leaves the resource at 0.
            settingsJavaLangObjectNull = (settings) != (null);
            if (settingsJavaLangObjectNull) {
                settingsType = settings.type;
                settingsIsChecked = settings.isChecked();
            }
            if (settingsType != null) {
                settingsTypeTitleRes = settingsType.titleRes;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.label.setText(settingsTypeTitleRes);
            CompoundButtonBindingAdapter.setChecked(this.switchView, settingsIsChecked);
        }
        // Only full rebinds attach the listener; the first pass sets the checked state before it
        // exists, so that state is not written back into the item.
        if ((dirtyFlags & 0x2L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, switchViewandroidCheckedAttrChanged);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.settings == variableId) {
            setSettings((SettingItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSettings((SettingItem) object, fieldId);
        }
        return false;
    }

    private SettingsSwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the slot that updateRegistration(0, ...) uses for the
        // settings item.
        super(bindingComponent, root, 1
            , (SwitchCompat) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.label = (AppCompatTextView) bindings[1];
        this.label.setTag(null);
        this.switchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
