/*
 * Abstract data binding base that exposes a favourite CheckBox and holds the bound
 * PlaceCacheResult in mPlace; subclasses implement setPlace to store and bind it.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.data.models.PlaceCacheResult;

public abstract class PlaceBinding extends ViewDataBinding {
    protected PlaceCacheResult mPlace;
    public final CheckBox favouriteCheck;

    protected PlaceBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox favouriteCheck) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favouriteCheck = favouriteCheck;
    }

    public abstract void setPlace(PlaceCacheResult place);
}
