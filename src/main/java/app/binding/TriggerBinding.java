/*
 * Base for a trigger-row binding. It holds the TriggerItem that the subclass setter stores and
 * executeBindings reads to fill the row's text.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TriggerBinding extends ViewDataBinding {

    protected com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.TriggerItem mTrigger;

    protected TriggerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setTrigger(com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.TriggerItem trigger);
}
