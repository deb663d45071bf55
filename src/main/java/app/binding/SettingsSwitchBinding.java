/*
 * Abstract data binding base that exposes a SwitchCompat and holds the bound SettingItem in
 * mSettings; subclasses implement setSettings to store the item and bind it to the switch.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.ui.settings.SettingItem;

public abstract class SettingsSwitchBinding extends ViewDataBinding {
    protected SettingItem mSettings;
    public final SwitchCompat switchView;

    protected SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat switchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchView = switchView;
    }

    public abstract void setSettings(SettingItem settings);
}
