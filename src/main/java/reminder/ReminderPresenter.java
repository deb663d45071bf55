/*
 * Presenter for dialogs that show an existing reminder. loadReminder fetches it once by id, and
 * bindReminder pushes each field into the view and chooses between location, trigger and time
 * display. The media preview waits for storage permission. persistReminder updates the stored
 * record and applies its alarm, geofence or trigger again.
 */
package reminder;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.MediaType;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.ReminderColor;
import com.fendetix.remindee.ui.reminder_dialog.base.ReminderDialogPresenter;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import media.ImagePreviewItem;
import media.FilePreviewItem;

/**
 * Presenter of the edit and view dialogs: shows the saved reminder named by the "id" argument and
 * saves changes back to that same reminder.
 */
public class ReminderPresenter<V extends ReminderView> extends ReminderDialogPresenter<V> {

    /**
     * A missing reminder ends in a fatal error, which closes the dialog.
     */
    public void loadReminder(Fragment fragment, Bundle args) {
        // Added to the base presenter's disposables, so the load ends if the view detaches before
        // the reminder arrives.
        addDisposable(ReminderRepository.getReminder(args.getString("id"))
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> bindReminder(fragment, r), e -> getView().showFatalError(R.string.error_generic)));
    }

    /**
     * setReminder runs first because onPermissionGranted, called below, reads the reminder back
     * through getReminder.
     */
    private void bindReminder(Fragment fragment, Reminder reminder) {
        Context context = fragment.requireActivity();
        setReminder(reminder);
        // A reminder without a date leaves the presenter's calendar as it was.
        if (reminder.getDateToRemind() != null) setCalendarFromReminder(reminder);

        getView().setTitle(reminder.getTitle());
        getView().setNote(reminder.getNote());
        getView().setContentsText(reminder.getContents());
        getView().setSilent(reminder.isSilent());
        getView().setRecurrence(reminder.getRecurring());
        getView().setRingtoneName(reminder.getRingtoneName(context));
        String ledName = ReminderColor.nameForColor(context, reminder.getLedColor());
        // The LED label is set only for a colour that has a name; otherwise the view is left
        // unchanged.
        if (ledName != null) getView().setLedColorLabel(reminder.getLedColor(), ledName);

        // Exactly one of location, trigger or time is shown. A reminder with a location is shown
        // as a location even if it also has a trigger.
        if (reminder.isGeoLocation()) {
            getView().onLocationSelected(reminder.getGeoLocation());
            getView().setLocationDateText(reminder.getGeoLocation().getDisplayDate(context, true));
        } else if (reminder.isTrigger()) {
            updateTriggerLabel(context, reminder.getTrigger().getTriggerType());
        } else {
            getView().resetTimeSpinners();
        }

        // Short-circuit: without a media uri the permission check is never made. If permission is
        // not granted yet, nothing is previewed here and onPermissionGranted has to be called
        // later.
        if (reminder.getMediaUri() != null && ensureStoragePermission(fragment)) onPermissionGranted(fragment);
        // Runs whether or not the reminder has media.
        loadMediaOptions(context);
    }

    /**
     * Shows the reminder's media once reading storage is allowed.
     */
    public void onPermissionGranted(Fragment fragment) {
        Reminder reminder = getReminder();
        MediaType type = reminder.getContentType(fragment.requireActivity());
        // Images and videos both use the image row. Any other type, including an unknown one,
        // shows the file's name with its extension.
        getView().showPreview(type == MediaType.IMAGE || type == MediaType.VIDEO
                ? new ImagePreviewItem(reminder.getMediaUri(), null, null)
                : new FilePreviewItem(fragment.requireActivity(), reminder.getMediaUri(), null, null));
    }

    /**
     * Only the view dialog offers the reminder's actions.
     */
    protected void loadMediaOptions(Context context) {
    }

    public void onDateSet(int year, int month, int day) {
        setDate(year, month, day);
    }

    public void onTimeSet(int hour, int minute) {
        setTime(hour, minute);
    }

    /**
     * The spinners, options and fields already hold the loaded reminder, so editing starts from
     * them as they are.
     */
    public void prepareDayOptions(Context context) {
    }

    public void prepareTimeOptions(Context context) {
    }

    public void prepareEditing() {
    }

    /**
     * Updates the stored reminder (same id, pushed when sync is on), then sets its alarm, geofence
     * or trigger again.
     */
    @Override
    protected void persistReminder(Context context) {
        // Alarms are applied to the record returned by the update, not the pre-save object.
        // doOnNext sits before observeOn, so that work finishes before the view is told on the
        // main thread.
        getReminderSingle(context)
                .flatMap(ReminderRepository::updateReminder)
                .doOnNext(r -> ReminderAlarms.applyReminder(r, context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> getView().showReminder(r), this::onSaveError);
    }

    private void onSaveError(Throwable e) {
        e.printStackTrace();
        // The dialog may already be closed when a save fails, so the view is checked before use.
        if (getView() != null) getView().showError(R.string.error_generic);
    }
}
