/*
 * Shows a suggestion's text field in a single TextView that is also the layout root, so
 * mapBindings is asked for one view and bindings[0] is that text view. setSuggestion stores the
 * item, sets bit 0 and requests a rebind; the constructor's invalidateAll sets bit 1 for the first
 * pass. executeBindings copies the text whenever either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchAdapterBase;

public class PlaceSuggestionItemBinding extends PlaceSuggestionBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final TextView addressText;
    // bit 0: suggestion changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    public PlaceSuggestionItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    @Override
    public void setSuggestion(PlaceSearchAdapterBase.HeaderItem suggestion) {
        super.mSuggestion = suggestion;
        synchronized (this) {
            // The OR keeps a pending full rebind (bit 1) alongside this change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.suggestion);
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
        if (BR.suggestion == variableId) {
            setSuggestion((PlaceSearchAdapterBase.HeaderItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaceSearchAdapterBase.HeaderItem suggestion = mSuggestion;
        boolean suggestionJavaLangObjectNull = false;
        String suggestionText = null;

        suggestionJavaLangObjectNull = (suggestion) != (null);
        // A null suggestion leaves suggestionText null, so the address view is emptied rather than
        // keeping the text of an earlier suggestion.
        if ((dirtyFlags & 0x3L) != 0 && suggestionJavaLangObjectNull) {
            suggestionText = suggestion.text;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, suggestionText);
        }
    }

    private PlaceSuggestionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.addressText = (TextView) bindings[0];
        this.addressText.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

}
