/*
 * Screen operations the reminder dialog presenter drives: it pushes reminder data and labels
 * through the setters after each change, and calls the clear methods when a location or trigger is
 * removed.
 */
package com.fendetix.remindee.ui.reminder_dialog.base;

import mvp.MvpView;

import com.fendetix.remindee.data.models.Reminder;

import media.PreviewItems;

public interface ReminderDialogView extends MvpView {

    void showReminder(Reminder reminder);
    void showMessage(String message);

    void setRingtoneName(String name);

    void setContentsText(String contents);

    void setTitleHint(String hint);

    void setLocationText(String locationName);

    void setLocationDateText(String displayDate);

    void setLedColorLabel(int color, String name);

    void setTriggerText(String triggerName, int iconRes);

    void setSilent(boolean isSilent);

    void showPreview(PreviewItems.UriItem imgSource);

    void clearLocationView();

    void clearTriggerView();
}
