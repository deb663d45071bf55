/*
 * Shows a NotificationCompat.Action as an icon and a title in a LinearLayout row. setNotification
 * stores the action, sets dirty bit 1 and requests a rebind. executeBindings copies and clears the
 * flags under the lock and reads the action's icon resource id and title. It loads the drawable
 * through ContextCompat with the root view's context and writes the icon and the title to the
 * private views. All three views are found by their tags, because viewIds is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;
import androidx.core.content.ContextCompat;

public class NotificationBindingImpl extends NotificationBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;
    // views
    private final LinearLayout root;
    private final ImageView icon;
    private final TextView text;
    /**
     * Set to -1 at creation; the constructor's invalidateAll sets it to 2, and setNotification ORs
     * in 1.
     */
    private long dirtyFlags = -1L;

    public NotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private NotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.text = (TextView) bindings[2];
        this.text.setTag(null);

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
        if (BR.notification == variableId) {
            setNotification((NotificationCompat.Action) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false ;
    }
    @Override
    public void setNotification(NotificationCompat.Action Notification) {
        this.mNotification = Notification;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.notification);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemIcon = 0;
        // For example, invalidateAll gives 2 & 3 = 2 and setNotification alone gives 1 & 3 = 1;
        // both refresh the icon and the text.
        long dirtyFlagsX = dirtyFlags & 3L;
        NotificationCompat.Action notification0 = null;
        java.lang.CharSequence text0 = null;
        android.graphics.drawable.Drawable notificationIcon2 = null;

        if (dirtyFlagsX != 0) {

            notification0 = mNotification;
            // With a null action, the icon id stays 0 and the title stays null.
            if (notification0 != null) {
                // read Notification.getIcon()
                itemIcon = notification0.getIcon();
                // read Notification.getTitle()
                text0 = notification0.getTitle();
            }
            // The drawable is loaded again from the root's context on every dirty pass, not kept
            // from an earlier pass.
            notificationIcon2 = ContextCompat.getDrawable(getRoot().getContext(), itemIcon);
        }
        if ((dirtyFlagsX & 3L) != 0) {

            // The icon and the text are written in the same pass, so both come from the same
            // action.
            ImageViewBindingAdapter.setImageDrawable(this.icon, notificationIcon2);
            TextViewBindingAdapter.setText(this.text, text0);
        }
    }
}
