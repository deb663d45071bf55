/*
 * Wires a BaseReminderDialogFragment's view fields to views found by id under a given root view,
 * and later clears them again. The constructor assigns every field in one pass, so the layout must
 * already be inflated when it runs. unbind releases the same fields once, and it refuses a second
 * call. The field list in the constructor and the one in unbind must stay in step.
 */
package com.fendetix.remindee.ui.reminder_dialog.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fendetix.remindee.R;

public class BaseReminderDialogFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; a null value here marks the bindings as already
   * cleared.
   */
  private BaseReminderDialogFragment fragment;

  /**
   * Each lookup searches under source and throws if the id is missing, or, for typed lookups, if
   * the view has another class. So the layout must contain all 33 ids, and the message names the
   * field that failed.
   */
  public BaseReminderDialogFragment_ViewBinding(BaseReminderDialogFragment fragment, View source) {
    this.fragment = fragment;

    // Plain text fields; their TextInputLayout wrappers are bound separately further down.
    fragment.title = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'title'", EditText.class);
    fragment.note = Utils.findRequiredViewAsType(source, R.id.reminder_note, "field 'note'", EditText.class);
    fragment.content = Utils.findRequiredViewAsType(source, R.id.reminder_content, "field 'content'", EditText.class);
    fragment.daySpinner = Utils.findRequiredViewAsType(source, R.id.reminder_day_spinner, "field 'daySpinner'", Spinner.class);
    fragment.timeSpinner = Utils.findRequiredViewAsType(source, R.id.reminder_time_spinner, "field 'timeSpinner'", Spinner.class);
    fragment.silentBtn = Utils.findRequiredViewAsType(source, R.id.reminder_silent, "field 'silentBtn'", CheckBox.class);
    fragment.previewList = Utils.findRequiredViewAsType(source, R.id.reminder_media_preview_list, "field 'previewList'", RecyclerView.class);
    // Save and cancel are typed as TextView, so the layout may use any TextView subclass for them,
    // such as a Button.
    fragment.saveReminder = Utils.findRequiredViewAsType(source, R.id.reminder_save, "field 'saveReminder'", TextView.class);
    fragment.cancel = Utils.findRequiredViewAsType(source, R.id.reminder_cancel, "field 'cancel'", TextView.class);
    fragment.titleInput = Utils.findRequiredViewAsType(source, R.id.reminder_title_input, "field 'titleInput'", TextInputLayout.class);
    fragment.contentInput = Utils.findRequiredViewAsType(source, R.id.reminder_content_input, "field 'contentInput'", TextInputLayout.class);
    fragment.noteInput = Utils.findRequiredViewAsType(source, R.id.reminder_note_input, "field 'noteInput'", TextInputLayout.class);
    fragment.radioGroupTriggers = Utils.findRequiredViewAsType(source, R.id.radio_group_trigger, "field 'radioGroupTriggers'", RadioGroup.class);
    // Untyped lookups: these fields are plain View, so any view class is accepted for these ids
    // and no cast can fail.
    fragment.whenContainer = Utils.findRequiredView(source, R.id.reminder_dialog_when_container, "field 'whenContainer'");
    fragment.whereContainer = Utils.findRequiredView(source, R.id.reminder_dialog_where_container, "field 'whereContainer'");
    fragment.otherContainer = Utils.findRequiredView(source, R.id.reminder_dialog_other_container, "field 'otherContainer'");
    fragment.locationSearch = Utils.findRequiredViewAsType(source, R.id.reminder_dialog_where, "field 'locationSearch'", TextView.class);
    fragment.locationClear = Utils.findRequiredView(source, R.id.reminder_dialog_where_clear, "field 'locationClear'");
    fragment.otherBtn = Utils.findRequiredViewAsType(source, R.id.reminder_dialog_other, "field 'otherBtn'", TextView.class);
    fragment.otherClear = Utils.findRequiredView(source, R.id.reminder_dialog_other_clear, "field 'otherClear'");
    // The optional date for a location reminder, with its own label and clear control.
    fragment.whereDateContainer = Utils.findRequiredView(source, R.id.reminder_dialog_where_date_container, "field 'whereDateContainer'");
    fragment.locationDate = Utils.findRequiredViewAsType(source, R.id.reminder_dialog_where_date, "field 'locationDate'", TextView.class);
    fragment.locationDateClear = Utils.findRequiredView(source, R.id.reminder_dialog_where_date_clear, "field 'locationDateClear'");
    // The advanced section's toggle, body and arrow are bound as plain views.
    fragment.advancedBtn = Utils.findRequiredView(source, R.id.reminder_advanced_btn, "field 'advancedBtn'");
    fragment.advancedContainer = Utils.findRequiredView(source, R.id.reminder_advanced_container, "field 'advancedContainer'");
    fragment.advancedArrow = Utils.findRequiredView(source, R.id.reminder_advanced_arrow, "field 'advancedArrow'");
    fragment.customRingtone = Utils.findRequiredViewAsType(source, R.id.reminder_custom_ringer, "field 'customRingtone'", TextView.class);
    fragment.customLed = Utils.findRequiredViewAsType(source, R.id.reminder_custom_led, "field 'customLed'", TextView.class);
    // The recurring options are three separate check boxes under one container and label.
    fragment.recurringContainer = Utils.findRequiredView(source, R.id.reminder_recurring_toggle_container, "field 'recurringContainer'");
    fragment.recurringLabel = Utils.findRequiredViewAsType(source, R.id.reminder_recurring_label, "field 'recurringLabel'", TextView.class);
    fragment.recurringDaily = Utils.findRequiredViewAsType(source, R.id.reminder_recurring_daily, "field 'recurringDaily'", CheckBox.class);
    fragment.recurringWeekly = Utils.findRequiredViewAsType(source, R.id.reminder_recurring_weekly, "field 'recurringWeekly'", CheckBox.class);
    fragment.recurringEvery = Utils.findRequiredViewAsType(source, R.id.reminder_recurring_every, "field 'recurringEvery'", CheckBox.class);
  }

  @Override
  public void unbind() {
    BaseReminderDialogFragment fragment = this.fragment;
    // A second unbind throws, because the first call nulls the stored fragment.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops referring to
    // the fragment.
    this.fragment = null;

    // Every field set in the constructor is nulled here. A field added there must also be added
    // here, or the fragment keeps a reference to a detached view.
    fragment.title = null;
    fragment.note = null;
    fragment.content = null;
    fragment.daySpinner = null;
    fragment.timeSpinner = null;
    fragment.silentBtn = null;
    fragment.previewList = null;
    fragment.saveReminder = null;
    fragment.cancel = null;
    fragment.titleInput = null;
    fragment.contentInput = null;
    fragment.noteInput = null;
    fragment.radioGroupTriggers = null;
    fragment.whenContainer = null;
    fragment.whereContainer = null;
    fragment.otherContainer = null;
    fragment.locationSearch = null;
    fragment.locationClear = null;
    fragment.otherBtn = null;
    fragment.otherClear = null;
    fragment.whereDateContainer = null;
    fragment.locationDate = null;
    fragment.locationDateClear = null;
    fragment.advancedBtn = null;
    fragment.advancedContainer = null;
    fragment.advancedArrow = null;
    fragment.customRingtone = null;
    fragment.customLed = null;
    fragment.recurringContainer = null;
    fragment.recurringLabel = null;
    fragment.recurringDaily = null;
    fragment.recurringWeekly = null;
    fragment.recurringEvery = null;
  }
}
