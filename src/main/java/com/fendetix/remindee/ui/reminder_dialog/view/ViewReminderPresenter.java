/*
 * Drives the read-only reminder view. Picking a time saves the reminder at once with the new date,
 * while picking a date only updates the view's date text. Saving goes through the repository,
 * applies the alarm to the emitted reminder, and then switches to the main thread to redraw the
 * reminder or show an error toast. Media options come from the same action builder used for
 * notifications.
 */
package com.fendetix.remindee.ui.reminder_dialog.view;

import android.content.Context;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import app.helpers.ReminderAlarms;
import app.helpers.ReminderActions;

import app.sync.ReminderRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import reminder.ReminderPresenter;

import reminderview.ViewReminderView;

class ViewReminderPresenter extends ReminderPresenter<ViewReminderView>{

    @Override
    public void onTimeSet(int hour, int minute) {
        super.onTimeSet(hour, minute);
        rescheduleNow();
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        super.onDateSet(year, month, day);
        getView().updateDateText();
    }

    private void rescheduleNow(){
        Calendar now = getCalendar();
        // Seconds and milliseconds are zeroed so the saved time falls on the minute; for example,
        // 09:30:42.517 becomes 09:30:00.000.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        getReminder().setDateToRemind(now.getTime());
        getReminder().setCancelled(false);

        // doOnNext comes before observeOn, so the alarm is applied on whatever thread the
        // repository emits on, and only the UI callbacks run on the main thread.
        ReminderRepository
                .updateReminder(getReminder())
                .doOnNext(this::scheduleReminder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReminderSaved, this::onSaveError);
    }

    private void scheduleReminder(Reminder reminder){
        ReminderAlarms.applyReminder(reminder, getView().requireActivity());
    }

    private void onReminderSaved(Reminder reminder){
        getView().showReminder(getReminder());
    }

    private void onSaveError(Throwable e){
        e.printStackTrace();
        Toast.makeText(getView().requireActivity(), R.string.error_generic, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void loadMediaOptions(Context context) {
        List<NotificationCompat.Action> acts = ReminderActions.buildNotificationActions(context, getReminder());
        Collections.reverse(acts);
        if (!acts.isEmpty()) {
            getView().showMediaOptions(acts);
        }
    }
}
