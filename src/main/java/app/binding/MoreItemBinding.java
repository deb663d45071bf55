/*
 * Abstract data binding base that exposes an icon view and two text views as public fields and
 * keeps the bound MoreItem in mItem for subclasses, which implement setItem to store and render
 * the item.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.ui.more.MoreItem;

public abstract class MoreItemBinding extends ViewDataBinding {
    protected MoreItem mItem;
    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtitleText;

    protected MoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setItem(MoreItem item);
}
