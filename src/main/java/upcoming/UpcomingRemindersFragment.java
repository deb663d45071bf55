/*
 * Specialises the shared reminder list for the Upcoming tab. It wires swipes through
 * SwipeCallback, opens the edit dialog on a tap, and reports archived reminders to one optional
 * Listener. A pending highlight id survives across loads and is tried again after every
 * highlightReminder, addItems and updateReminders call until a row with that id appears. Without a
 * listener, archived reminders are only removed from this list.
 */
package upcoming;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogActivity;

import java.util.Collection;
import java.util.List;

import app.helpers.ReminderAlarms;
import swipe.SwipeCallback;
import ui.reminders.ReminderListAdapter;
import ui.reminders.ReminderListFragment;

/**
 * The Upcoming tab. A tap opens the reminder; a swipe archives it after a 2 s undo; the action
 * mode reschedules, archives or deletes. Each reminder archived here goes to the change listener
 * (the pager hands it to the Archived tab).
 */
public class UpcomingRemindersFragment extends ReminderListFragment<UpcomingRemindersPresenter>
		implements ReminderListAdapter.OnDeleteListener {

	/**
	 * May stay null; every call on it is guarded.
	 */
	private Listener changeListener;
	/**
	 * The id still waiting to be scrolled to. It is null once reached or when nothing is pending.
	 */
	private String highlightId;

	public void setChangeListener(Listener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Scrolls to the reminder with this id as soon as the list holds it (a new reminder appears
	 * with the next load).
	 */
	public void highlightReminder(String id) {
		highlightId = id;
		scrollToHighlight();
	}

	private void scrollToHighlight() {
		// The null test in the loop condition ends the scan after the first match, because the
		// match clears highlightId. When no row matches, the id stays for the next load.
		for (int i = 0; highlightId != null && i < getAdapter().getItemCount(); i++) {
			if (highlightId.equals(getAdapter().getItem(i).getId())) {
				getRecyclerView().scrollToPosition(i);
				highlightId = null;
			}
		}
	}

	@Override
	protected int getMenuResId() {
		return R.menu.upcoming_reminders_actions;
	}

	@Override
	public UpcomingRemindersPresenter createPresenter() {
		return new UpcomingRemindersPresenter();
	}

	@Override
	protected String getProgressText() {
		return getString(R.string.progress_loading_reminders);
	}

	@Override
	public void onReminderClicked(Reminder reminder) {
		// A tap opens the edit dialog activity, not the read-only view.
		startActivity(EditReminderDialogActivity.createIntent(requireActivity(), reminder));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter reports swipe archives back to this fragment. The same adapter also serves
		// as the SwipeableAdapter that the ItemTouchHelper drives.
		getAdapter().setDeleteListener(this);
		new ItemTouchHelper(new SwipeCallback(getAdapter())).attachToRecyclerView(getRecyclerView());
	}

	@Override
	public void addItems(Collection<Reminder> items) {
		super.addItems(items);
		// Newly added items may include the reminder waiting to be highlighted.
		scrollToHighlight();
	}

	@Override
	public void updateReminders(List<Reminder> reminders) {
		// A replaced list may now hold the pending id.
		super.updateReminders(reminders);
		scrollToHighlight();
	}

	/**
	 * Archived (cancelled) or deleted reminders left the list; the archived ones go on.
	 */
	@Override
	public void showReminders(List<Reminder> reminders) {
		super.showReminders(reminders);
		// Each reminder is checked on its own, so a batch that mixes archived and deleted ones
		// forwards only the archived ones, one call each.
		for (Reminder reminder : reminders) {
			if (reminder.isCancelled() && changeListener != null) {
				changeListener.onReminderChanged(reminder);
			}
		}
	}

	/**
	 * A swiped reminder was archived: its alarm is cancelled as the action mode's archive does, and
	 * it goes on.
	 */
	@Override
	public void onReminderDeleted(Reminder reminder) {
		// The alarm is cancelled first. The action mode is then refreshed, since the row it may
		// count has gone, and only after that does the listener hear of the reminder.
		ReminderAlarms.cancelReminder(getAdapter().getContext(), reminder);
		refreshActionMode();
		if (changeListener != null) {
			changeListener.onReminderChanged(reminder);
		}
	}

	/**
	 * Told of reminders that changed in this tab.
	 */
	public interface Listener {
		void onReminderChanged(Reminder reminder);

		/**
		 * Declared for batches of changes, but this class only ever calls onReminderChanged.
		 */
		void onRemindersChanged(List<Reminder> reminders);
	}
}
