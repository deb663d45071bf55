package app.reminder;

import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogView;

public interface ReminderDialogView extends BaseReminderDialogView {
   /**
    * Sets the title only while the title field is still empty.
    */
   void setTitleIfEmpty(String title);
}
