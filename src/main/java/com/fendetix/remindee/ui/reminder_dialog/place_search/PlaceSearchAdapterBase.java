/*
 * Supplies header and spacer rows for a place search list whose items are plain Objects. Items are
 * told apart by class: HeaderItem maps to view type -3, SpacerItem to -2, and any other item falls
 * through to the parent adapter's type. createTypedViewHolder and bindItemViewHolder switch on
 * these types. Subclasses add their own types and pass the rest here, and an unknown type gets a
 * null holder and is not bound.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.list.ProgressAwareAdapter;
import recycler.RecyclerViewHolder;

import com.fendetix.remindee.R;

import app.binding.CountBinding;
import app.binding.PlaceSuggestionBinding;

public abstract class PlaceSearchAdapterBase extends ProgressAwareAdapter<Object, RecyclerViewHolder> {

    public PlaceSearchAdapterBase(Context context) {
        super(context);
    }

    private RecyclerViewHolder createHeaderHolder(ViewGroup viewGroup) {
        PlaceSuggestionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_search_header, viewGroup, false);

        return new HeaderViewHolder(binding);
    }

    private RecyclerViewHolder createSpacerHolder(ViewGroup viewGroup) {
        CountBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_spacer, viewGroup, false);

        return new SpacerViewHolder(binding);
    }

    @Override
    protected int getBaseItemViewType(int position) {
        Object object = getItem(position);

        if (object instanceof HeaderItem) {
            // Negative types keep these rows apart from subclass types such as 0 for place
            // results.
            return -3;
        } else if (object instanceof SpacerItem) {
            return -2;
        } else {
            return super.getBaseItemViewType(position);
        }
    }

    protected RecyclerViewHolder createTypedViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerViewHolder holder;

        switch (viewType) {
            case -3:
                holder = createHeaderHolder(viewGroup);
                break;
            case -2:
                holder = createSpacerHolder(viewGroup);
                break;
            default:
                // Any other type gets null, so a subclass must create its own types before passing
                // to this method.
                holder = null;
        }

        return holder;
    }

    protected void bindItemViewHolder(RecyclerViewHolder holder, int position, int viewType) {

        switch (viewType) {
            case -3:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                HeaderItem header = (HeaderItem) getItem(position);

                headerHolder.bind(header);
                break;
            case -2:
                SpacerViewHolder spacerHolder = (SpacerViewHolder) holder;
                SpacerItem spacer = (SpacerItem) getItem(position);

                // The spacer height in pixels is passed through the binding's count variable.
                spacerHolder.bind(spacer.height);
                break;
        }
    }

    public static class HeaderViewHolder extends RecyclerViewHolder {

        private final PlaceSuggestionBinding binding;

        public HeaderViewHolder(PlaceSuggestionBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(HeaderItem header) {
            binding.setSuggestion(header);
        }
    }

    public static class SpacerViewHolder extends RecyclerViewHolder {

        private final CountBinding binding;

        public SpacerViewHolder(CountBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(int height) {
            binding.setCount(height);
        }
    }

    public static class HeaderItem {

        public final String text;

        public HeaderItem(String text) {

            this.text = text;
        }
    }

    public static class SpacerItem {

        /**
         * Height in pixels; the presenter takes it from the search_spacer_height dimension.
         */
        public final int height;

        public SpacerItem(int height) {

            this.height = height;
        }
    }
}
