/*
 * Plugs the upcoming query and its empty-state text into the shared list presenter, and decides
 * how a single reminder event changes the list.
 */
package upcoming;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import java.util.List;

import app.sync.ReminderRepository;
import io.reactivex.Flowable;
import ui.reminders.ReminderListPresenter;

/**
 * Loads the upcoming reminders: not cancelled, and with a place, a trigger, a recurrence or a time
 * still ahead.
 */
public class UpcomingRemindersPresenter extends ReminderListPresenter {
	@Override
	protected Flowable<List<Reminder>> getRemindersSource() {
		return ReminderRepository.observeUpcomingReminders();
	}

	@Override
	protected int getEmptyStateMessage() {
		return R.string.empty_upcoming_reminders;
	}

	/**
	 * A reminder changed elsewhere (sync) replaces its row, or leaves the list once archived.
	 */
	@Override
	protected void handleReminderEvent(Reminder reminder) {
		// The old row is always removed first, so a changed reminder is not shown twice. Only one
		// that is not archived is put back through updateReminder.
		getView().removeReminder(reminder);
		if (!reminder.isArchived()) {
			updateReminder(reminder);
		}
	}
}
