/*
 * Two-way binds a PlaceCacheResult to a card: executeBindings pushes the place's name, secondary
 * text and favourite flag into two text views and the checkbox, and a checked-change listener
 * pushes the checkbox state back into the place. setPlace marks bit 0 and requests a rebind;
 * invalidateAll, run by the constructor, marks bit 1, which in addition installs that listener.
 * mPlace and mDirtyFlags are the state shared between the setter, the listener and the bind pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.data.models.PlaceCacheResult;

public class PlaceItemBinding extends PlaceBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    // Writes the checkbox state back into place.setFavourite()
    private InverseBindingListener favouriteCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean placeIsFavourite = favouriteCheck.isChecked();
            boolean placeJavaLangObjectNull = false;
            PlaceCacheResult place = mPlace;

            placeJavaLangObjectNull = (place) != (null);
            if (placeJavaLangObjectNull) {
                place.setFavourite(placeIsFavourite);
            }
        }
    };
    // bit 0: place changed, bit 1: full rebind
    private long mDirtyFlags = -1L;
    private final CardView card;
    private final TextView nameText;
    private final TextView secondaryText;

    public PlaceItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public void setPlace(PlaceCacheResult place) {
        super.mPlace = place;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.place);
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.place == variableId) {
            setPlace((PlaceCacheResult) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so changes made while binding set new bits and
            // trigger another pass.
            mDirtyFlags = 0;
        }
        boolean placeJavaLangObjectNull = false;
        boolean placeIsFavourite = false;
        String placeGetSecondary = null;
        PlaceCacheResult place = mPlace;
        String placeGetName = null;

        placeJavaLangObjectNull = (place) != (null);
        // With a null place the checkbox ends up unchecked and both texts empty.
        if ((dirtyFlags & 0x3L) != 0 && placeJavaLangObjectNull) {
            placeGetSecondary = place.getSecondary();
            placeIsFavourite = place.isFavourite();
            placeGetName = place.getName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The checkbox is set before the listener is attached, so on the first pass this
            // initial state is not written back into the place.
            CompoundButtonBindingAdapter.setChecked(this.favouriteCheck, placeIsFavourite);
            TextViewBindingAdapter.setText(this.nameText, placeGetName);
            TextViewBindingAdapter.setText(this.secondaryText, placeGetSecondary);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only a full rebind (0x2) attaches the listener, so passes caused by setPlace reuse
            // it rather than reinstalling it.
            CompoundButtonBindingAdapter.setListeners(this.favouriteCheck, null, favouriteCheckandroidCheckedAttrChanged);
        }
    }

    private PlaceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[3]
            );
        // Clears the tag that mapBindings used to locate this view.
        this.favouriteCheck.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.secondaryText = (TextView) bindings[2];
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Sets flags to 0x2 so the first pass both fills the views and attaches the listener.
        invalidateAll();
    }

}
