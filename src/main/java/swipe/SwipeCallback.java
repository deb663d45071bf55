/*
 * Bridges ItemTouchHelper to a SwipeableAdapter. Movement flags come from isSwipeable for each
 * row, and swipes, moves and the end of each touch are forwarded with the row's adapter position.
 */
package swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The ItemTouchHelper callback that drives a SwipeableAdapter: rows swipe to either side where the
 * adapter allows it; nothing is dragged.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
	private final SwipeableAdapter adapter;

	public SwipeCallback(SwipeableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		// A holder that no longer has an adapter position gets no swipe directions, and
		// isSwipeable is not asked about it.
		int position = holder.getAdapterPosition();
		boolean swipeable = position != RecyclerView.NO_POSITION && adapter.isSwipeable(position);
		// Drag flags are always 0, so no drag gesture starts; START and END allow a swipe toward
		// either side in both layout directions.
		return makeMovementFlags(0, swipeable ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
		// The adapter's answer becomes onMove's result.
		return adapter.onItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		adapter.onItemSwiped(holder.getAdapterPosition());
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		// The default reset runs first. The adapter then hears of the end of the touch whether or
		// not the row was swiped.
		super.clearView(recyclerView, holder);
		adapter.onItemCleared(holder.getAdapterPosition());
	}
}
