/*
 * Abstract data binding base that only holds the bound PlaceSearchAdapterBase.HeaderItem in
 * mSuggestion; it exposes no views, and subclasses implement setSuggestion to store and render it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchAdapterBase;

public abstract class PlaceSuggestionBinding extends ViewDataBinding {
    protected PlaceSearchAdapterBase.HeaderItem mSuggestion;

    protected PlaceSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setSuggestion(PlaceSearchAdapterBase.HeaderItem suggestion);
}
