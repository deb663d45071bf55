/*
 * Base for a binding driven by a NotificationCompat.Action. The subclass setter stores the action
 * in mNotification, and the binding pass reads it to fill the row.
 */
package app.binding;

import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.databinding.ViewDataBinding;

public abstract class NotificationBinding extends ViewDataBinding {

    protected NotificationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setNotification(NotificationCompat.Action notification);

    protected NotificationCompat.Action mNotification;
}
