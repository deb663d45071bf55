/*
 * Shows a searchable list of reminders and turns the adapter's selection events into a contextual
 * action mode. A long press starts the mode. Its items reschedule a single selected reminder, or
 * ask the presenter to archive or delete all selected ones. However the mode closes, selection in
 * the adapter ends. The presenter pushes loaded and changed reminders in through the
 * ReminderListView methods, which keep the search item enabled only while the list has rows, and
 * reminders are reloaded on every resume.
 */
package ui.reminders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.list.BaseListFragment;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.snooze.RescheduleDialogActivity;

import java.util.Collection;
import java.util.List;

/**
 * Base fragment for a searchable list of reminders with multi-select actions
 */
public abstract class ReminderListFragment<P extends ReminderListPresenter> extends BaseListFragment<ReminderListView, P, ReminderListAdapter, Reminder> implements ReminderListView, ReminderListAdapter.SelectionListener, ActionMode.Callback {
	private MenuItem rescheduleItem, searchItem;
	private ActionMode actionMode;

	private void filterReminders(String query) {
		// A blank or whitespace-only query clears the filter; otherwise the query is trimmed and
		// lowercased, so "  Milk " filters by "milk".
		if (TextUtils.isEmpty(query.trim())) {
			getAdapter().clearFilter();
		} else {
			getAdapter().filter(query.trim().toLowerCase());
		}
	}

	private void updateSearchItem() {
		if (searchItem != null) {
			searchItem.setEnabled(!getAdapter().isEmpty());
		}
	}

	/**
	 * The menu inflated into the action mode; an action_reschedule item in it is shown only while
	 * exactly one reminder is selected.
	 */
	protected abstract int getMenuResId();

	@Override
	protected ReminderListAdapter createAdapter() {
		ReminderListAdapter adapter = new ReminderListAdapter(requireActivity());
		adapter.setSelectionListener(this);
		return adapter;
	}

	protected void refreshActionMode() {
		// Shows the presenter's empty-state message when no rows remain, and otherwise hides
		// progress.
		if (getAdapter().isEmpty()) {
			showError(getPresenter().getEmptyStateMessage());
		} else {
			hideProgress();
		}
	}

	@Override
	public void showReminders(List<Reminder> reminders) {
		// The presenter calls this after archiving or deleting, so each given reminder is taken
		// off the list.
		for (Reminder reminder : reminders) {
			removeReminder(reminder);
		}
		refreshActionMode();
		updateSearchItem();
	}

	@Override
	public void onReminderChanged(Reminder reminder) {
		getAdapter().updateItem(reminder);
		hideProgress();
	}

	@Override
	public void onSelectionCleared() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void clear() {
		super.clear();
		updateSearchItem();
	}

	@Override
	public void removeReminder(Reminder reminder) {
		// Matches by Reminder equality. A reminder not in the list changes nothing, but the
		// empty-state check still runs.
		int index = getAdapter().getItems().indexOf(reminder);
		if (index >= 0) {
			getAdapter().removeItem(index);
		}
		refreshActionMode();
	}

	@Override
	public void updateReminders(List<Reminder> reminders) {
		// Merges a fresh list into the rows. A row absent from the fresh list is removed, and i
		// steps back to recheck the shifted slot. A matching row is replaced by the fresh object,
		// which is dropped from the fresh list, and any leftovers are appended. Rows A,B,C merged
		// with fresh C',D give C',D. The given list must be mutable and is consumed.
		for (int i = 0; i < getAdapter().getItemCount(); i++) {
			int reminderIndex = reminders.indexOf(getAdapter().getItem(i));
			if (reminderIndex == -1) {
				getAdapter().removeItem(i);
				i--;
			} else {
				getAdapter().setItem(i, reminders.get(reminderIndex));
				reminders.remove(reminderIndex);
			}
		}
		getAdapter().addItems(reminders);
		updateSearchItem();
	}

	@Override
	public void onSelectionCountChanged(int count) {
		if (rescheduleItem != null) {
			rescheduleItem.setVisible(count == 1);
		}
	}

	@Override
	public boolean isEmpty() {
		return getAdapter().isEmpty();
	}

	@Override
	public void onRefresh() {
		getPresenter().loadReminders();
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.action_reschedule:
				// Reschedule acts only when exactly one reminder is selected, but the click is
				// consumed either way.
				if (getAdapter().getSelectedReminders().size() == 1) {
					Reminder reminder = getAdapter().getSelectedReminders().get(0);
					startActivity(RescheduleDialogActivity.createIntent(requireActivity(), reminder));
					actionMode.finish();
				}
				return true;
			case R.id.action_archive:
				// The selected list is read before finish, because finishing runs
				// onDestroyActionMode, which clears the selection.
				getPresenter().archiveReminders(requireActivity(), getAdapter().getSelectedReminders());
				actionMode.finish();
				return true;
			case R.id.action_delete:
				getPresenter().deleteReminders(requireActivity(), getAdapter().getSelectedReminders());
				actionMode.finish();
				return true;
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		MenuInflater inflater = actionMode.getMenuInflater();
		inflater.inflate(getMenuResId(), menu);
		// Kept so onSelectionCleared can finish the mode when the last selection is removed.
		this.actionMode = actionMode;
		rescheduleItem = menu.findItem(R.id.action_reschedule);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// Returning false tells the framework the menu needs no update.
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.reminder_list_menu, menu);
		searchItem = menu.findItem(R.id.search);
		updateSearchItem();
		// The menu resource must contain a search item with a SearchView action view, or this line
		// throws.
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setFocusable(true);
		searchView.setFocusableInTouchMode(true);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Filtering runs on submit and on every text change. Returning false leaves the
				// SearchView's default handling in place.
				filterReminders(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				filterReminders(query);
				return false;
			}
		});
	}

	@Override
	public final void onDestroyActionMode(ActionMode actionMode) {
		// Runs however the mode ends, so selection state is cleared on every close path.
		getAdapter().setSelectionMode(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment comes back to the foreground.
		getPresenter().loadReminders();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needed for onCreateOptionsMenu to be called at all.
		setHasOptionsMenu(true);
		getRecyclerView().addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
	}

	@Override
	public void onSelectionStarted() {
		// Starts the action mode with this fragment as its callback, which leads to
		// onCreateActionMode.
		requireActivity().startActionMode(this);
	}

	@Override
	public void addItems(Collection<Reminder> items) {
		super.addItems(items);
		updateSearchItem();
	}

	@Override
	public void addItem(Reminder reminder) {
		super.addItem(reminder);
		updateSearchItem();
		refreshActionMode();
	}
}
