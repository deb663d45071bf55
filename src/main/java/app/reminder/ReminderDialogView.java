/*
 * Extends the base dialog view with setTitleIfEmpty, which the presenter calls with a fetched page
 * title.
 */
package app.reminder;

public interface ReminderDialogView extends com.fendetix.remindee.ui.reminder_dialog.base.ReminderDialogView {
   void setTitleIfEmpty(String title);
}
