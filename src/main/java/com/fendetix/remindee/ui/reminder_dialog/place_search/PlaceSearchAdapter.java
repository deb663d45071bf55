/*
 * Adds place result rows, view type 0, to the header and spacer rows of PlaceSearchAdapterBase.
 * getBaseItemViewType maps PlaceCacheResult items to 0 and leaves all other items to the base.
 * createTypedViewHolder and bindItemViewHolder handle type 0 here and pass every other type up.
 * Row clicks and favourite clicks look up the item at the holder's current adapter position and
 * forward it to the single listener, if one is set.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import recycler.RecyclerViewHolder;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.PlaceCacheResult;

import app.binding.PlaceBinding;

class PlaceSearchAdapter extends PlaceSearchAdapterBase {

    /**
     * There is only one listener; clicks are ignored while it is null.
     */
    private OnResultClickListener listener;

    public PlaceSearchAdapter(Context context) {
        super(context);
    }

    private ResultViewHolder createResultHolder(ViewGroup viewGroup) {
        PlaceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_place_search_result, viewGroup, false);
        ResultViewHolder viewHolder = new ResultViewHolder(binding);

        // The click listeners are attached once per holder and read the position at click time, so
        // a recycled holder reports the item it currently shows.
        viewHolder.itemView.setOnClickListener(view -> handleResultClick(viewHolder, view));
        viewHolder.binding.favouriteCheck.setOnClickListener(view -> handleFavouriteClick(viewHolder, view));

        return viewHolder;
    }

    private void handleResultClick(ResultViewHolder viewHolder, View view) {
        if (listener != null) {
            PlaceCacheResult item = (PlaceCacheResult) getItem(viewHolder.getAdapterPosition());

            listener.onResultClicked(item);
        }
    }

    private void handleFavouriteClick(ResultViewHolder viewHolder, View view) {
        if (listener != null) {
            PlaceCacheResult item = (PlaceCacheResult) getItem(viewHolder.getAdapterPosition());

            listener.onFavouriteClicked(item);
        }
    }

    /**
     * Creation goes through createTypedViewHolder, so this class and the base share one type switch.
     */
    @Override
    protected RecyclerViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {

        return createTypedViewHolder(viewGroup, viewType);
    }

    @Override
    protected int getBaseItemViewType(int position) {
        // Type 0 does not clash with the base's -3 header and -2 spacer types.
        Object object = getItem(position);

        if (object instanceof PlaceCacheResult) {
            return 0;
        } else {
            return super.getBaseItemViewType(position);
        }
    }

    @Override
    protected RecyclerViewHolder createTypedViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = createResultHolder(viewGroup);
                break;
            default:
                viewHolder = super.createTypedViewHolder(viewGroup, viewType);
        }

        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerViewHolder holder, int position, int viewType) {
        switch (viewType) {
            case 0:
                ResultViewHolder viewHolder = (ResultViewHolder) holder;
                PlaceCacheResult item = (PlaceCacheResult) getItem(position);

                viewHolder.bind(item);
                break;
            default:
                super.bindItemViewHolder(holder, position, viewType);
        }
    }

    public void setListener(OnResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the data binding of one result row; bind sets the place variable and leaves the
     * drawing to the layout.
     */
    public static class ResultViewHolder extends RecyclerViewHolder {

        private final PlaceBinding binding;

        public ResultViewHolder(PlaceBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(PlaceCacheResult result) {
            binding.setPlace(result);
        }
    }

    /**
     * The fragment implements this: a row click selects the place, and the favourite check saves
     * the place's cache entry.
     */
    public interface OnResultClickListener {

        void onFavouriteClicked(PlaceCacheResult item);

        void onResultClicked(PlaceCacheResult item);
    }
}
