/*
 * Feeds a ReminderListView from a list source supplied by subclasses: it fills an empty view,
 * merges into a filled one, or shows the empty-state message. After each load and on attach, it
 * subscribes to ReminderRepository streams of changed and removed reminders when sync is enabled.
 * Changes go to the subclass and removals go to the view. Archive and delete wrap repository calls
 * in a progress dialog and report either a success message or a generic error.
 */
package ui.reminders;

import android.content.Context;

import mvp.BasePresenter;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Base presenter for displaying a list of reminders
 */
public abstract class ReminderListPresenter extends BasePresenter<ReminderListView> {
	/**
	 * Kept alongside addDisposable's tracking so that loadReminders can dispose both change
	 * streams before reloading.
	 */
	private Disposable remindersSubscription;
	private Disposable changesSubscription;

	protected abstract void handleReminderEvent(Reminder reminder);

	protected abstract int getEmptyStateMessage();

	private void onArchiveSuccess(List<Reminder> reminders, Boolean success) {
		getView().showReminders(reminders);
		// The plural string is used when more than one reminder was archived.
		getView().showMessage(reminders.size() > 1 ? R.string.reminders_archived_success : R.string.reminder_archived_success);
		getView().hideProgressDialog();
	}

	private void onArchiveError(Throwable error) {
		error.printStackTrace();
		getView().hideProgressDialog();
		getView().showError(R.string.error_generic);
	}

	private void onDeleteSuccess(List<Reminder> reminders, Boolean success) {
		getView().showReminders(reminders);
		getView().hideProgressDialog();
		getView().showMessage(reminders.size() > 1 ? R.string.reminders_deleted_success : R.string.reminder_deleted_success);
	}

	private void onDeleteError(Throwable error) {
		error.printStackTrace();
		getView().hideProgressDialog();
		getView().showError(R.string.error_generic);
	}

	private void onRemindersLoaded(List<Reminder> reminders) {
		// A result that arrives after the view detached is dropped.
		if (getView() == null) {
			return;
		}
		if (reminders.isEmpty()) {
			getView().clear();
			getView().showError(getEmptyStateMessage());
		} else {
			if (getView().isEmpty()) {
				getView().addItems(reminders);
			} else {
				getView().updateReminders(reminders);
			}
			getView().hideProgress();
		}
		// Resubscribes after every load, since loadReminders disposed the previous pair.
		subscribeToChanges();
	}

	private void onLoadError(Throwable error) {
		error.printStackTrace();
		// As with a loaded list, an error that arrives after the view detached is dropped.
		if (getView() == null) {
			return;
		}
		getView().showError(R.string.error_generic);
	}

	protected abstract Flowable<List<Reminder>> getRemindersSource();

	private void onReminderEvent(Reminder event) {
		handleReminderEvent(event);
	}

	private static void logAddError(Throwable error) {
		error.printStackTrace();
	}

	private void onReminderDeleted(Reminder event) {
		getView().removeReminder(event);
	}

	private static void logRemoveError(Throwable error) {
		error.printStackTrace();
	}

	private static void cancelAlarms(Context context, List<Reminder> reminders) {
		for (Reminder reminder : reminders) {
			// Mutates the given reminders: each is marked cancelled and its alarm is cancelled.
			reminder.setCancelled(true);
			ReminderAlarms.cancelReminder(context, reminder);
		}
	}

	private static ObservableSource<Boolean> zipArchived(List<Reminder> originalReminders, List<Reminder> list) {
		// Pushes the original reminders, which are the same list that Observable.just emitted.
		return ReminderRepository.updateRemindersAndPush(originalReminders);
	}

	public void loadReminders() {
		// Disposes the change streams before loading; onRemindersLoaded subscribes them again.
		unsubscribeAll();
		getView().showProgress();
		getRemindersSource()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onRemindersLoaded, this::onLoadError);
	}

	@Override
	public void onViewAttached() {
		super.onViewAttached();
		subscribeToChanges();
	}

	private void subscribeToChanges() {
		// With sync disabled no live updates arrive, and only loads refresh the list.
		if (!ReminderRepository.isSyncEnabled()) {
			return;
		}

		addDisposable(remindersSubscription = ReminderRepository.observeChangedReminders()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onReminderEvent, ReminderListPresenter::logAddError));

		addDisposable(changesSubscription = ReminderRepository.observeRemovedReminders()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onReminderDeleted, ReminderListPresenter::logRemoveError));
	}

	private void unsubscribeAll() {
		// Only the two change streams are disposed here.
		if (remindersSubscription != null && !remindersSubscription.isDisposed()) {
			remindersSubscription.dispose();
		}
		if (changesSubscription != null && !changesSubscription.isDisposed()) {
			changesSubscription.dispose();
		}
	}

	protected void updateReminder(Reminder reminder) {
		getView().addItem(reminder);
	}

	public void archiveReminders(Context context, List<Reminder> reminders) {
		getView().showProgressDialog(R.string.progress_archiving);
		// With no subscribeOn, alarms are cancelled on the calling thread at subscription; only
		// the result is moved to the main thread.
		Observable.just(reminders)
				.doOnNext((t -> cancelAlarms(context, t)))
				.flatMap((t -> zipArchived(reminders, t)))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((t -> onArchiveSuccess(reminders, t)), (this::onArchiveError));
	}

	public void deleteReminders(Context context, List<Reminder> reminders) {
		getView().showProgressDialog(R.string.progress_deleting);
		// On success the same list goes to showReminders, which removes those rows from the view.
		ReminderRepository.deleteReminders(context, reminders)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((success -> onDeleteSuccess(reminders, success)), (this::onDeleteError));
	}
}
