package archived;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import java.util.List;

import app.sync.ReminderRepository;
import io.reactivex.Flowable;
import ui.reminders.ReminderListPresenter;

/**
 * Loads the archived reminders: cancelled ones, and one-shot time reminders whose time has passed
 * (the repository calls this set "active").
 */
public class ArchivedRemindersPresenter extends ReminderListPresenter {
	@Override
	protected Flowable<List<Reminder>> getRemindersSource() {
		return ReminderRepository.observeArchivedReminders();
	}

	@Override
	protected int getEmptyStateMessage() {
		return R.string.empty_archived_reminders;
	}

	/**
	 * A reminder changed elsewhere (sync, or archived in the Upcoming tab) replaces its row, or
	 * leaves the list when it is no longer archived.
	 */
	@Override
	protected void handleReminderEvent(Reminder reminder) {
		getView().removeReminder(reminder);
		if (reminder.isArchived()) {
			updateReminder(reminder);
		}
	}
}
