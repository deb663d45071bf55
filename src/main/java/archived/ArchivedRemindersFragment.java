package archived;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.view.ViewReminderDialogActivity;

import ui.reminders.ReminderListFragment;

/**
 * The Archived tab. A tap shows the reminder; the action mode deletes. The Upcoming tab hands it
 * the reminders it archives, through the pager.
 */
public class ArchivedRemindersFragment extends ReminderListFragment<ArchivedRemindersPresenter> {

	@Override
	protected int getMenuResId() {
		return R.menu.archived_reminders_actions;
	}

	@Override
	public ArchivedRemindersPresenter createPresenter() {
		return new ArchivedRemindersPresenter();
	}

	@Override
	protected String getProgressText() {
		return getString(R.string.progress_loading_reminders);
	}

	@Override
	public void onReminderClicked(Reminder reminder) {
		startActivity(ViewReminderDialogActivity.createIntent(requireActivity(), reminder));
	}

	/**
	 * Shows a reminder that was archived elsewhere.
	 */
	public void updateReminder(Reminder reminder) {
		getPresenter().handleReminderEvent(reminder);
	}
}
