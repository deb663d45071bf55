/*
 * Declares the trigger-type row binding's one variable, mReminder, and its setter;
 * TriggerTypeBindingImpl holds the views and the bind logic.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binds one TriggerType as a row of the other-trigger dialog. setReminder stores it for the next bind pass.
 */
public abstract class TriggerTypeBinding extends ViewDataBinding {

    /**
     * Read by the subclass on each bind pass; null is accepted and clears the row.
     */
    protected com.fendetix.remindee.data.models.TriggerType mReminder;

    protected TriggerTypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setReminder(com.fendetix.remindee.data.models.TriggerType reminder);
}
