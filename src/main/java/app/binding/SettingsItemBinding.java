/*
 * Base for a settings-row binding. It holds the SettingItem that the subclass setter stores,
 * observes and reads to fill the row.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsItemBinding extends ViewDataBinding {
    protected com.fendetix.remindee.ui.settings.SettingItem mSettings;

    protected SettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSettings(com.fendetix.remindee.ui.settings.SettingItem settings);
}
