/*
 * Holds the state behind a reminder editing dialog: a Reminder being edited and a Calendar that
 * holds its date and time. View callbacks change these through setters, and each setter that
 * touches a label pushes it to the attached view. saveReminder checks that the chosen location or
 * trigger mode has a value and drops the mode not chosen. It then copies the form fields and the
 * minute-truncated calendar into the reminder and hands off to a subclass's persistReminder.
 * getReminderSingle lets a subclass copy a ringtone locally before using the reminder.
 */
package com.fendetix.remindee.ui.reminder_dialog.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import mvp.BasePresenter;

import utils.BuildChecks;

import utils.PermissionUtils;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.ReminderColor;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Trigger;
import com.fendetix.remindee.data.models.TriggerType;
import com.fendetix.remindee.ui.settings.SettingType;

import app.helpers.FileHelper;
import helpers.UriUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.sync.ReminderRepository;

import dialogs.ColorPickerDialog;

import results.Result;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ReminderDialogPresenter<V extends ReminderDialogView> extends BasePresenter<V> {

    /**
     * Starts as a non-recurring reminder; subclasses can replace it through setReminder.
     */
    private Reminder reminder = new Reminder(Recurrence.NONE);
    /**
     * The fire time is copied into the reminder only on save. shiftDays and addHoursToNow replace
     * this object, so a reference taken from getCalendar can go stale.
     */
    private Calendar calendar;

    /**
     * Defaults to one hour from now, keeping today's date: 14:20 becomes 15:20, while 23:30 rolls
     * over to 00:30 the next day.
     */
    public ReminderDialogPresenter(){
        calendar = Calendar.getInstance();
        addHoursToNow(1);
    }

    /**
     * Runs on the main thread for each resolved ringtone. An empty result throws, which ends the
     * stream with an error instead of emitting the reminder.
     */
    private void applyRingtoneResult(Result result) {
        if (result.isEmpty()) throw new RuntimeException("Unable to save ringtone locally!!");
        getReminder().setRingtoneUri(( (Uri) result.getValue() ));
    }

    /**
     * The result is ignored; flatMap uses this so the stream emits the reminder after its ringtone
     * URI has been replaced.
     */
    private ObservableSource provideReminder(Result result) {
        return Observable.just(getReminder());
    }

    /**
     * The color is stored even when it is -1, but the label is updated only for other values.
     */
    private void applyLedColor(Context context, int color) {
        getReminder().setLedColor(color);
        String name = ReminderColor.nameForColor(context, color);
        if (color != -1)
            getView().setLedColorLabel(color, name);
    }

    @SuppressLint("NewApi")
    public void setRingtone(Context context, Uri toUri, boolean takePermission){
        // A null or non-blank URI is kept, and a blank one becomes null, so a blank choice clears
        // the ringtone.
        toUri = (toUri == null || !UriUtils.isBlank(toUri)) ? toUri : null;
        // Permission is taken only when the platform supports persistable URIs, the caller asks
        // for it and a URI remains; the resolver throws if the URI was not granted as persistable.
        if (BuildChecks.supportsPersistableUris() && takePermission && toUri != null)
            context.getContentResolver().takePersistableUriPermission(toUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getReminder().setRingtoneUri(toUri);
        getView().setRingtoneName(getReminder().getRingtoneName(context));
    }

    /**
     * Only the reminder's date is read, not the reminder itself; a null date would fail inside
     * Calendar.setTime.
     */
    protected void setCalendarFromReminder(Reminder reminder){
        calendar.setTime(reminder.getDateToRemind());
    }

    public void setLocation(double latitude, double longitude, String locationName) {
        getReminder().setGeoLocation(new GeoLocation(latitude, longitude, locationName));
        getView().setLocationText(locationName);
    }

    /**
     * A null trigger type clears the trigger and, through updateTriggerLabel, resets the label to
     * the hint.
     */
    public void setTrigger(Context context, TriggerType trigger, String extra){
        getReminder().setTrigger((trigger == null) ? null : new Trigger(trigger, extra));
        updateTriggerLabel(context, trigger);
    }

    public void setRecurring(Recurrence frequency){
        getReminder().setRecurring(frequency);
    }

    /**
     * isLocation and isTrigger say which modes the form has selected. A selected mode without its
     * value shows an error and returns before persisting, and a mode not selected has its value
     * removed.
     */
    public void saveReminder(Context context,
                             String title,
                             String note,
                             String contents,
                             boolean isSilent,
                             boolean isLocation,
                             boolean isTrigger){

        if (isLocation) {
            if (reminder.getGeoLocation() == null) {
                getView().showError(R.string.error_no_reminder_location);
                return;
            }
        } else {
            reminder.setGeoLocation(null);
        }

        if (isTrigger) {
            if (reminder.getTrigger() == null) {
                getView().showError(R.string.error_no_reminder_trigger);
                return;
            }
        } else {
            reminder.setTrigger(null);
        }

        // These fields are written only after both checks pass, so a failed save leaves the title,
        // note, contents and date as they were.
        reminder.setTitle(title);
        reminder.setNote(note);
        applyContents(reminder, contents);
        // Seconds and milliseconds are zeroed so the stored time falls on the minute: 15:20:42.517
        // becomes 15:20:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        reminder.setDateToRemind(calendar.getTime());
        reminder.setSilent(isSilent);

        persistReminder(context);
    }

    protected void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    /**
     * The media URI is read from the argument, but the write goes to getReminder(); from
     * saveReminder these are the same object. With media present, the contents become null.
     */
    protected void applyContents(Reminder reminder, String contents) {
        // Only apply contents if it is something other than media
        getReminder().setContents((reminder.getMediaUri() != null) ? null : contents);
    }

    /**
     * month is zero-based as in Calendar, so 0 is January; the time of day is left as it was.
     */
    public void setDate(int year, int month, int day){
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * Uses its own calendar set to midnight of the chosen day, so the main calendar is untouched.
     * Without a location, the date is discarded and the view is not updated.
     */
    public void setLocationDate(Context context, int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (getReminder().isGeoLocation()) {
            getReminder().getGeoLocation().setDateToRemind(calendar.getTime());
            getView().setLocationDateText(getReminder().getGeoLocation().getDisplayDate(context, true));
        }
    }

    /**
     * hour uses 24-hour form (0 to 23); seconds are zeroed later, on save.
     */
    public void setTime(int hour, int min){
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
    }

    public void clearLocation() {
        getReminder().setGeoLocation(null);
        getView().clearLocationView();
    }

    /**
     * Does nothing when there is no location; otherwise it clears only the location's date and
     * blanks its label.
     */
    public void clearLocationDate() {
        if (getReminder().getGeoLocation() == null) return;
        getReminder().getGeoLocation().setDateToRemind(null);
        getView().setLocationDateText(null);
    }

    /**
     * Going through setTrigger with null also restores the hint label before the trigger view is
     * cleared.
     */
    public void clearTrigger(Context context) {
        this.setTrigger(context, null, null);
        getView().clearTriggerView();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public Reminder getReminder() {
        return reminder;
    }

    /**
     * Emits the reminder once: directly when there is no ringtone or it needs no local copy.
     * Otherwise FileHelper resolves the URI, the result is applied on the main thread, and flatMap
     * then emits the reminder.
     */
    protected Observable<Reminder> getReminderSingle(Context context) {
        /*
         * If this reminder's ringtone needs it, save the ringtone locally first
         */
        if (
                getReminder().getRingtoneUri() != null &&
                        UriUtils.needsLocalCopy(getReminder().getRingtoneUri())
                ) {
            return FileHelper.resolveUri(
                    context,
                    FileHelper.MediaCategory.RINGTONES,
                    getReminder().getRingtoneUri(),
                    true
            ).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::applyRingtoneResult).flatMap(this::provideReminder);
        } else
            return Observable.just(getReminder());
    }

    /**
     * Returns true when READ_EXTERNAL_STORAGE is already held. Otherwise it starts a request
     * tagged 1006 and returns false, so the caller has to continue from the permission result. The
     * dialog style follows the dark theme setting.
     */
    protected boolean ensureRingtonePermission(Fragment fragment) {
        if (!PermissionUtils.hasPermission(fragment.requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(
                    fragment,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    1006,
                    R.string.permission_ringtone_storage,
                    ReminderRepository.isSettingEnabled(fragment.requireActivity(), SettingType.DARK_THEME)
                            ? R.style.AppTheme_Dark_Dialog
                            : R.style.AppTheme_Dialog,
                    R.string.default_permission_title,
                    R.string.permission_accept,
                    R.string.permission_reject
            );
            return false;
        }
        return true;
    }

    /**
     * Same check as ensureRingtonePermission, but tagged 1005 and with the storage message, so the
     * two requests can be told apart.
     */
    protected boolean ensureStoragePermission(Fragment fragment) {
        if (!PermissionUtils.hasPermission(fragment.requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(
                    fragment,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    1005,
                    R.string.permission_storage,
                    ReminderRepository.isSettingEnabled(fragment.requireActivity(), SettingType.DARK_THEME)
                            ? R.style.AppTheme_Dark_Dialog
                            : R.style.AppTheme_Dialog,
                    R.string.default_permission_title,
                    R.string.permission_accept,
                    R.string.permission_reject
            );
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the calendar as today plus plusDays, keeping only the chosen hour and minute, so
     * the chosen date is lost. For example, on the 10th with 09:30 chosen, shiftDays(2) gives the
     * 12th at 09:30.
     */
    public void shiftDays(int plusDays){
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.HOUR_OF_DAY, this.calendar.get(Calendar.HOUR_OF_DAY));
        newCalendar.set(Calendar.MINUTE, this.calendar.get(Calendar.MINUTE));
        newCalendar.add(Calendar.DAY_OF_YEAR, plusDays);
        this.calendar = newCalendar;
    }

    /**
     * Keeps the chosen date but takes the time from now plus hours, so the chosen hour and minute
     * are lost. For example, with the 20th chosen and now 14:20, addHoursToNow(3) gives the 20th
     * at 17:20, and the result can roll past midnight.
     */
    public void addHoursToNow(int hours){
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
        newCalendar.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
        newCalendar.set(Calendar.DAY_OF_MONTH, this.calendar.get(Calendar.DAY_OF_MONTH));
        newCalendar.add(Calendar.HOUR, hours);
        this.calendar = newCalendar;
    }

    /**
     * Offers one color per ReminderColor, resolved from its resource in enum order; the picked
     * color goes to applyLedColor.
     */
    public void showColorPicker(Context context) {
        List<Integer> colors = new ArrayList<>();
        for (ReminderColor reminderColor : ReminderColor.values()) {
            colors.add(androidx.core.content.ContextCompat.getColor(context, reminderColor.colorRes));
        }
        new ColorPickerDialog(context)
                .setColors(colors)
                .setOnColorSelectedListener((result) -> applyLedColor(context, result))
                .show();
    }

    /**
     * Called by saveReminder only after the checks pass and the reminder holds every form value.
     */
    protected abstract void persistReminder(Context context);

    /**
     * Switches the passed context's own theme to match the dark setting before reading labels.
     * With no trigger, it shows the hint and a theme-matched icon; otherwise it shows the
     * reminder's trigger display name and the type's small icon.
     */
    protected void updateTriggerLabel(Context context, TriggerType triggerType){
        context.setTheme(
                ReminderRepository.isSettingEnabled(context, SettingType.DARK_THEME)
                        ? R.style.AppTheme_Dark
                        : R.style.AppTheme
        );

        String label;
        int icon;
        if (triggerType == null) {
            label = context.getString(R.string.reminder_other_hint);
            icon = ReminderRepository.isSettingEnabled(context, SettingType.DARK_THEME)
                    ? R.drawable.ic_other_small_dark
                    : R.drawable.ic_other_small;
        } else {
            label = context.getString(R.string.reminder_other_hint_set, getReminder().getTriggerDisplayName(context));
            icon = triggerType.getSmallIcon(context);
        }

        getView().setTriggerText(label, icon);
    }
}
