/*
 * Shows reminders as bound rows and drives two interactions on them. A long press enters selection
 * mode; after that, taps toggle reminders in a map keyed by id and report the count to the
 * SelectionListener. Outside that mode, a tap just reports the reminder. A swipe marks the row
 * pending, and a two-second timer then removes it from the list, saves it as cancelled through
 * ReminderRepository and notifies the OnDeleteListener. Tapping undo before then disposes that
 * timer. The current search query is passed to every bound row.
 */
package ui.reminders;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.list.ProgressAwareAdapter;
import app.binding.ReminderBinding;
import recycler.RecyclerViewHolder;
import swipe.SwipeableAdapter;
import app.sync.ReminderRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * RecyclerView adapter for a list of reminders.
 */
public class ReminderListAdapter extends ProgressAwareAdapter<Reminder, RecyclerViewHolder> implements SwipeableAdapter {
	private ReminderListAdapter.OnDeleteListener deleteListener;
	private ReminderListAdapter.SelectionListener selectionListener;
	private boolean swipeEnabled = true;
	/**
	 * Null when no filter is active; handed to each row on bind.
	 */
	private String searchQuery = null;
	private boolean selectionMode;
	/**
	 * Keyed by id, so tapping a selected reminder again removes it instead of adding a duplicate.
	 */
	private Map<String, Reminder> selectedReminders = new HashMap<>();
	/**
	 * Holds the subscription of the latest swipe, or whatever undo last took out of
	 * pendingDeletes.
	 */
	private Disposable pendingDeleteSubscription;
	/**
	 * The pending archive of each swiped reminder, by id.
	 */
	private final Map<String, Disposable> pendingDeletes = new HashMap<>();

	public ReminderListAdapter(Context context) {
		super(context);
		setHasStableIds(true);
	}

	private RecyclerViewHolder createReminderViewHolder(ViewGroup parent) {
		ReminderBinding binding =
				DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_reminder, parent, false);
		final ReminderViewHolder viewHolder = new ReminderViewHolder(binding);
		// Listeners are set once per holder and look up the adapter position only when clicked, so
		// they follow the holder as it is rebound to other rows.
		viewHolder.binding.mainLayout.setOnClickListener(view -> onReminderClick(viewHolder, view));
		viewHolder.binding.mainLayout.setOnLongClickListener(view -> onReminderLongClick(viewHolder, view));
		viewHolder.binding.undoArchiveText.setOnClickListener(view -> onUndoDelete(viewHolder, view));
		return viewHolder;
	}

	public static void highlightText(View view, String query, String subject) {
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			SpannableStringBuilder builder = new SpannableStringBuilder(subject);
			if (!TextUtils.isEmpty(query)) {
				// LITERAL makes characters such as . or ( in the query match themselves. For query
				// milk and subject Buy Milk and milk, spans cover offsets 4 to 8 and 13 to 17.
				Pattern searchPattern = Pattern.compile(query, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
				Matcher matcher = searchPattern.matcher(subject);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.color_highlight)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
			textView.setText(builder);
		}
	}

	private void onReminderClick(ReminderViewHolder holder, View view) {
		int position = holder.getAdapterPosition();
		// NO_POSITION means the holder is no longer tied to an item, for example while it is being
		// removed, so the tap is ignored.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		Reminder reminder = getItem(position);
		if (selectionMode) {
			String reminderId = reminder.getId();
			if (selectedReminders.containsKey(reminderId)) {
				selectedReminders.remove(reminderId);
				// Removing the last selected reminder fires onSelectionCleared before
				// onSelectionCountChanged(0). The fragment answers by finishing its action mode,
				// which turns selection mode off.
				if (selectionListener != null && selectedReminders.isEmpty()) {
					selectionListener.onSelectionCleared();
				}
			} else {
				selectedReminders.put(reminderId, reminder);
			}
			if (selectionListener != null) {
				selectionListener.onSelectionCountChanged(selectedReminders.size());
			}
			notifyItemChanged(position);
		} else {
			if (selectionListener != null) {
				selectionListener.onReminderClicked(reminder);
			}
		}
	}

	private boolean onReminderLongClick(ReminderViewHolder holder, View view) {
		// Selection starts only when a listener is set. Returning true consumes the long press so
		// that no click follows it.
		if (!selectionMode && selectionListener != null) {
			int position = holder.getAdapterPosition();
			Reminder reminder = getItem(position);
			String reminderId = reminder.getId();
			selectionMode = true;
			selectedReminders.put(reminderId, reminder);
			if (selectionListener != null) {
				selectionListener.onSelectionStarted();
			}
			notifyItemChanged(position);
			return true;
		}
		return false;
	}

	/**
	 * Undo clears the pending flag and ends the subscription of that reminder's swipe, only while
	 * it is still active.
	 */
	private void onUndoDelete(ReminderViewHolder holder, View view) {
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		Reminder reminder = getItem(position);
		reminder.isPendingDelete = false;
		pendingDeleteSubscription = pendingDeletes.remove(reminder.getId());

		if (pendingDeleteSubscription != null && !pendingDeleteSubscription.isDisposed()) {
			pendingDeleteSubscription.dispose();
			// Rebinds the row so it leaves its pending state.
			notifyItemChanged(holder.getAdapterPosition());
		}
	}

	private void removeItemAfterDelay(Object item, Long time) {
		try {
			// The item is looked up again when the timer fires, because positions can shift during
			// the two-second wait. An item already gone gives -1 and is skipped.
			int index = getItems().indexOf(item);
			if (index > -1) {
				removeItem(index);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the chain still goes on to update the
			// repository.
			e.printStackTrace();
		}
	}

	/**
	 * The pending flag is cleared and the reminder marked cancelled before the repository update.
	 */
	private static ObservableSource<Reminder> deleteReminder(Reminder reminder, Long time) {
		reminder.isPendingDelete = false;
		reminder.setCancelled(true);
		// The returned source is flattened into the swipe chain, and what it emits reaches
		// notifyReminderDeleted.
		return ReminderRepository.updateReminder(reminder);
	}

	private void notifyReminderDeleted(Reminder reminder) {
		if (deleteListener != null) {
			deleteListener.onReminderDeleted(reminder);
		}
	}

	private static void logDeleteError(Throwable throwable) {
		throwable.printStackTrace();
	}

	@Override
	protected int getBaseItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof Reminder) {
			// Type 0 marks a reminder row; createItemViewHolder and bindItemViewHolder switch on
			// the same value.
			return 0;
		}
		return super.getBaseItemViewType(position);
	}

	/**
	 * Clear filters and searches
	 */
	@Override
	public void clearFilter() {
		// Reset before super.clearFilter so any rows it rebinds get no highlight query.
		searchQuery = null;
		super.clearFilter();
	}

	/**
	 * Filters the list by the given search query
	 */
	@Override
	public void filter(String query) {
		// Stored before super.filter for the same reason. The fragment passes the query already
		// trimmed and lowercased.
		searchQuery = query;
		super.filter(query);
	}

	@Override
	public boolean isSwipeable(int position) {
		Object item = getItem(position);
		// Swiping is off in selection mode and for archived reminders, as well as when
		// setSwipeEnabled has disabled it.
		return swipeEnabled && !isSelectionMode() && item instanceof Reminder && !((Reminder) item).isArchived();
	}

	@Override
	public boolean onItemMoved(int fromPosition, int toPosition) {
		return false;
	}

	@Override
	public void onItemCleared(int position) {
		// Do nothing
	}

	@Override
	public void onItemSwiped(int position) {
		Object item = getItem(position);
		if (item instanceof Reminder) {
			final Reminder reminder = (Reminder) item;
			reminder.isPendingDelete = true;
			// Rebinds the row with isPendingDelete set before the timer starts.
			notifyItemChanged(position);

			// The timer and the row removal are handled on the main thread, and the repository
			// update from deleteReminder follows. Its result comes back on the main thread to
			// notifyReminderDeleted, while any error is only printed.
			pendingDeleteSubscription = Observable.timer(2L, TimeUnit.SECONDS)
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnNext(time -> removeItemAfterDelay(item, time))
					.flatMap(time -> deleteReminder(reminder, time))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::notifyReminderDeleted, ReminderListAdapter::logDeleteError);
			// Keyed by id so onUndoDelete can find this swipe's subscription; swiping the same
			// reminder again replaces the entry.
			pendingDeletes.put(reminder.getId(), pendingDeleteSubscription);
		}
	}

	@Override
	protected RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 0:
				return createReminderViewHolder(parent);
		}
		// Any type other than 0 yields no holder.
		return null;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public List<Reminder> getSelectedReminders() {
		// Returns a copy, so callers can keep using it after setSelectionMode(false) clears the
		// map.
		return new ArrayList<>(selectedReminders.values());
	}

	@Override
	protected void bindItemViewHolder(RecyclerViewHolder holder, int position, int viewType) {
		switch (viewType) {
			case 0:
				Reminder reminder = getItem(position);
				((ReminderViewHolder) holder).bind(reminder, searchQuery, selectedReminders.containsKey(reminder.getId()));
				break;
		}
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Turning the mode on changes no rows; turning it off drops every selection and redraws
		// all rows.
		if (!selectionMode) {
			selectedReminders.clear();
			notifyDataSetChanged();
		}
	}

	public void setDeleteListener(ReminderListAdapter.OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setSelectionListener(ReminderListAdapter.SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	private class ReminderViewHolder extends RecyclerViewHolder {

		private final ReminderBinding binding;

		public ReminderViewHolder(ReminderBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public void bind(Reminder reminder, String searchQuery, boolean isSelected) {
			binding.setQuery(searchQuery);
			binding.setReminder(reminder);
			binding.setSelected(isSelected);
		}
	}

	public interface OnDeleteListener {
		void onReminderDeleted(Reminder reminder);
	}

	public interface SelectionListener {
		void onSelectionStarted();

		void onSelectionCleared();

		void onSelectionCountChanged(int selectedReminderSize);

		void onReminderClicked(Reminder reminder);
	}
}
