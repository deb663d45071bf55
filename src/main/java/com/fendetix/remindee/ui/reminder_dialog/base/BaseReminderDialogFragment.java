/*
 * Fragment base for the reminder creation form, which lets the user pick a time, a place or an
 * "other" trigger, with extra fields for ringtone, LED colour and recurrence. Clicks, spinner
 * choices, picker dialogs and activity results are turned into presenter calls, and the presenter
 * updates the form through the view methods such as setLocationText, setRingtoneName and
 * clearTriggerView. Location and audio permission results go to the subclass's onPermissionGranted
 * or to onPermissionDenied. Saving passes the form text, the silent flag and the chosen trigger
 * kind to the presenter. showReminder then hands the saved id back to the host activity and closes
 * it.
 */
package com.fendetix.remindee.ui.reminder_dialog.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.helpers.CalendarUtils;
import app.helpers.GeofenceHelper;
import app.sync.ReminderRepository;

import androidx.core.graphics.drawable.DrawableCompat;
import mvp.BaseMvpFragment;
import utils.BuildChecks;
import utils.PermissionUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.TriggerType;
import com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog.OtherTriggerDialogActivity;
import com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchActivity;
import com.fendetix.remindee.ui.settings.SettingType;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import spinner.DayAdapter;
import spinner.DayOption;
import spinner.TimeAdapter;
import spinner.TimeOption;

import media.PreviewItems;
import media.MediaItem;
import media.ReminderPreviewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Generic over the view and presenter types, so subclasses can supply their own presenter. The
 * fragment is its own click and spinner listener, so one onClick and one onItemSelected switch on
 * view ids. Subclasses must implement onPermissionGranted.
 */
public abstract class BaseReminderDialogFragment<V extends ReminderDialogView, P extends ReminderDialogPresenter<V>> extends BaseMvpFragment<V, P>
    implements ReminderDialogView, View.OnClickListener, AdapterView.OnItemSelectedListener {

  /**
   * Request codes shared by startActivityForResult and permission requests. REQ_AUDIO_PERMISSION
   * keys both an audio permission result and the ringtone picker result. REQ_TRIGGER_SERVICE keys
   * both the other-trigger activity result and a permission result that reopens the ringtone
   * picker. Each pair arrives in a different callback.
   */
  private static final int REQ_PLACE_SEARCH = 1004;
  private static final int REQ_TRIGGER_SERVICE = 1006;
  protected static final int REQ_AUDIO_PERMISSION = 1005;
  protected static final int REQ_LOCATION_PERMISSION = 1003;

  @BindView(R.id.reminder_title_input) public TextInputLayout titleInput;
  @BindView(R.id.reminder_title) public EditText title;
  @BindView(R.id.reminder_note_input) public TextInputLayout noteInput;
  @BindView(R.id.reminder_note) public EditText note;
  @BindView(R.id.reminder_content_input) public TextInputLayout contentInput;
  @BindView(R.id.reminder_content) public EditText content;
  @BindView(R.id.reminder_silent) public CheckBox silentBtn;
  @BindView(R.id.reminder_advanced_btn) public View advancedBtn;
  @BindView(R.id.reminder_advanced_arrow) View advancedArrow;
  @BindView(R.id.reminder_advanced_container) public View advancedContainer;
  @BindView(R.id.reminder_cancel) public TextView cancel;
  @BindView(R.id.reminder_custom_ringer) public TextView customRingtone;
  @BindView(R.id.reminder_custom_led) public TextView customLed;
  @BindView(R.id.reminder_save) public TextView saveReminder;
  @BindView(R.id.radio_group_trigger) public RadioGroup radioGroupTriggers;
  @BindView(R.id.reminder_dialog_when_container) public View whenContainer;
  @BindView(R.id.reminder_day_spinner) public Spinner daySpinner;
  @BindView(R.id.reminder_time_spinner) public Spinner timeSpinner;
  @BindView(R.id.reminder_media_preview_list) public RecyclerView previewList;
  @BindView(R.id.reminder_dialog_where_container) public View whereContainer;
  @BindView(R.id.reminder_dialog_where) public TextView locationSearch;
  @BindView(R.id.reminder_dialog_where_clear) public View locationClear;
  @BindView(R.id.reminder_dialog_where_date_container) public View whereDateContainer;
  @BindView(R.id.reminder_dialog_where_date) public TextView locationDate;
  @BindView(R.id.reminder_dialog_where_date_clear) public View locationDateClear;
  @BindView(R.id.reminder_dialog_other_container) public View otherContainer;
  @BindView(R.id.reminder_dialog_other) public TextView otherBtn;
  @BindView(R.id.reminder_dialog_other_clear) public View otherClear;
  @BindView(R.id.reminder_recurring_toggle_container) public View recurringContainer;
  @BindView(R.id.reminder_recurring_daily) public CheckBox recurringDaily;
  @BindView(R.id.reminder_recurring_weekly) public CheckBox recurringWeekly;
  @BindView(R.id.reminder_recurring_every) public CheckBox recurringEvery;
  @BindView(R.id.reminder_recurring_label) public TextView recurringLabel;
  /**
   * Created in onViewCreated, so they stay null until the view exists; getDayAdapter and
   * getTimeAdapter return null before then.
   */
  private ReminderPreviewAdapter previewAdapter;
  private DayAdapter dayAdapter;
  private TimeAdapter timeAdapter;

  /**
   * Called when an audio or location permission result is granted; for location, the where radio
   * has already been checked again before this runs.
   */
  protected abstract void onPermissionGranted(int requestCode, String[] perms);

  @Override protected int getLayoutResId() {
    return R.layout.fragment_create_dialog;
  }

  /**
   * Toast text that showReminder shows after a save; subclasses can override it to show a
   * different message.
   */
  protected int getSuccessMessageResId() {
    return R.string.reminder_set_success;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding has to come first, because every setup step below reads the bound fields.
    ButterKnife.bind(this, view);

    setupPreviewList();
    setupSpinners();
    setupLocationViews();
    setupOtherViews();
    setupListeners();
    setupAdvancedSection();
  }

  @Override public void setContentsText(String text) {
    content.setText(text);
  }

  @Override public void setTitleHint(String hintTxt) {
    title.setHint(hintTxt);
  }

  @SuppressLint("ResourceType") private void setupAdvancedSection() {
    advancedBtn.setOnClickListener(this);
    customRingtone.setOnClickListener(this);
    customLed.setOnClickListener(this);

    // The theme is read once here and reused for the ringer, LED and recurring icons.
    final boolean isDarkTheme =
        ReminderRepository.isSettingEnabled(getHostActivity(), SettingType.DARK_THEME);
    final int customRingerIcon =
        isDarkTheme ? R.drawable.ic_custom_ringer_dark_padded : R.drawable.ic_custom_ringer_padded;
    customRingtone.setCompoundDrawablesWithIntrinsicBounds(customRingerIcon, 0, 0, 0);
    // When custom LED colours are unsupported, the selector is hidden here, and setLedColorLabel
    // returns early on the same check, so the LED icon is never tinted.
    if (!BuildChecks.isCustomLedUnsupported()) {
      final int customLedIcon =
          isDarkTheme ? R.drawable.ic_custom_led_dark_padded : R.drawable.ic_custom_led_padded;
      customLed.setCompoundDrawablesWithIntrinsicBounds(customLedIcon, 0, 0, 0);
      // Removes any tint from the LED icon, so its own colours show until setLedColorLabel tints
      // it with the chosen colour.
      DrawableCompat.setTintList(customLed.getCompoundDrawables()[0], null);
    } else {
      // Hide the LED color selector
      customLed.setVisibility(View.GONE);
    }
    setRecurringIcons(isDarkTheme);
  }

  /**
   * The dark theme setting is read separately for each icon. The clear buttons only notify the
   * presenter and change no views themselves; clearLocationView and setLocationDateText are the
   * view-side entry points.
   */
  private void setupLocationViews() {
    int locationSearchIconRes =
        ReminderRepository.isSettingEnabled(getHostActivity(), SettingType.DARK_THEME)
        ? R.drawable.ic_location_small_dark
        : R.drawable.ic_location_small;
    locationSearch.setCompoundDrawablesWithIntrinsicBounds(locationSearchIconRes, 0, 0, 0);
    locationClear.setOnClickListener(this::onLocationClearClicked);
    locationSearch.setOnClickListener(this::onLocationSearchClicked);

    int locationDateIconRes =
        ReminderRepository.isSettingEnabled(getHostActivity(), SettingType.DARK_THEME)
        ? R.drawable.ic_location_date_small_dark
        : R.drawable.ic_location_date_small;
    locationDate.setCompoundDrawablesWithIntrinsicBounds(locationDateIconRes, 0, 0, 0);
    locationDateClear.setOnClickListener(this::onLocationDateClearClicked);
    locationDate.setOnClickListener(this::onLocationDateClicked);
  }

  /**
   * Same pattern as the location row. Clearing only goes through the presenter, and the view is
   * reset by clearTriggerView.
   */
  private void setupOtherViews() {
    int otherIconRes =
        ReminderRepository.isSettingEnabled(getHostActivity(), SettingType.DARK_THEME)
            ? R.drawable.ic_other_small_dark
            : R.drawable.ic_other_small;
    otherBtn.setCompoundDrawablesWithIntrinsicBounds(otherIconRes, 0, 0, 0);
    otherBtn.setOnClickListener(this::onOtherClicked);
    otherClear.setOnClickListener(this::onOtherClearClicked);
  }

  private void setupPreviewList() {
    previewAdapter = new ReminderPreviewAdapter(getHostActivity());
    previewList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
    previewList.setAdapter(previewAdapter);
  }

  /**
   * Besides the label icon, this registers the fragment as click listener on all three recurrence
   * boxes, so their mutual exclusion is handled in onClick.
   */
  private void setRecurringIcons(boolean isDarkTheme) {
    final int iconRes =
        isDarkTheme ? R.drawable.ic_recurring_padded_dark : R.drawable.ic_recurring_padded;
    recurringLabel.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);

    CheckBox[] checkBoxes = new CheckBox[] { recurringDaily, recurringWeekly, recurringEvery };
    for (CheckBox checkBox : checkBoxes) {
      checkBox.setOnClickListener(this);
    }
  }

  /**
   * Both spinner lists start as every enum value in declaration order, and onItemSelected maps a
   * position back to its option through the same adapters.
   */
  private void setupSpinners() {
    final List<DayOption> dayList = new ArrayList<>();
    Collections.addAll(dayList, DayOption.values());

    dayAdapter = new DayAdapter(this.getHostActivity(), dayList);
    dayAdapter.setDropDownViewResource(R.layout.row_selection_spinner_dropdown);
    daySpinner.setAdapter(dayAdapter);

    final List<TimeOption> timeList = new ArrayList<>();
    Collections.addAll(timeList, TimeOption.values());

    timeAdapter = new TimeAdapter(this.getHostActivity(), timeList);
    timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    timeSpinner.setAdapter(timeAdapter);
  }

  private void onLocationClearClicked(View v) {
    getPresenter().clearLocation();
  }

  /**
   * With location services off, the place search is not started; a dialog offers to open the
   * system location settings instead. A search result comes back in onActivityResult under
   * REQ_PLACE_SEARCH.
   */
  private void onLocationSearchClicked(View v) {
    final boolean locationServicesEnabled = GeofenceHelper.isLocationEnabled(getHostActivity());

    if (!locationServicesEnabled) {
      showLocationDialog();
    } else {
      startActivityForResult(new Intent(getHostActivity(), PlaceSearchActivity.class),
          REQ_PLACE_SEARCH);
    }
  }

  private void onLocationDateClearClicked(View v) {
    getPresenter().clearLocationDate();
  }

  private void onLocationDateClicked(View v) {
    showLocationDatePicker();
  }

  /**
   * The trigger activity opens only after the warning dialog has been accepted once. Acceptance is
   * stored through ReminderRepository, so later clicks go straight to the activity.
   */
  private void onOtherClicked(View v) {
    final boolean disclosed = ReminderRepository.isTriggerDialogShown(getHostActivity());

    if (disclosed) {
      startActivityForResult(OtherTriggerDialogActivity.newIntent(getHostActivity()),
          REQ_TRIGGER_SERVICE);
    } else {
      showTriggerWarning();
    }
  }

  private void onOtherClearClicked(View v) {
    getPresenter().clearTrigger(getHostActivity());
  }

  /**
   * Shows exactly one of the time, place or other sections for the checked radio button. It also
   * keeps the EVERY recurrence box available only outside the time section.
   */
  private void onTriggerChecked(RadioGroup radioGroup, int checkedId) {
    switch (checkedId) {
      case R.id.radio_when:
        whenContainer.setVisibility(View.VISIBLE);
        whereContainer.setVisibility(View.GONE);
        whereDateContainer.setVisibility(View.GONE);
        otherContainer.setVisibility(View.GONE);

        // Moving back to the time trigger while EVERY is active resets recurrence to NONE. The
        // EVERY box is hidden just below, so it could no longer be unchecked.
        if (getPresenter().getReminder().getRecurring() == Recurrence.EVERY
            && recurringEvery.getVisibility() == View.VISIBLE) {
          recurringEvery.setChecked(false);
          getPresenter().setRecurring(Recurrence.NONE);
        }
        recurringEvery.setVisibility(View.GONE);
        break;
      case R.id.radio_where:
        // If the place section is already showing, nothing is redone. This covers a repeated check
        // of radio_where, such as the one made after a location permission grant, and stops a
        // second permission request.
        if (whereContainer.getVisibility() == View.VISIBLE) {
          return;
        }
        final boolean hasPermission =
            PermissionUtils.hasPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine location the permission is requested, but the place section is still shown
        // below. A denial later switches back to radio_when through onPermissionDenied.
        if (!hasPermission) {
          PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
              REQ_LOCATION_PERMISSION, R.string.permission_location_message,
              R.style.AppTheme_Dialog, R.string.permission_location_title, R.string.permission_accept,
              android.R.string.cancel);
        }

        whenContainer.setVisibility(View.GONE);
        otherContainer.setVisibility(View.GONE);
        whereContainer.setVisibility(View.VISIBLE);
        // The location date row appears only once a location text is present.
        whereDateContainer.setVisibility(locationSearch.getText().length() > 0 ? View.VISIBLE
            : View.GONE);

        // EVERY is offered only when the recurring boxes are showing, judged by the daily box's
        // visibility.
        if (recurringDaily.getVisibility() == View.VISIBLE) {
          recurringEvery.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.radio_other:
        whenContainer.setVisibility(View.GONE);
        whereContainer.setVisibility(View.GONE);
        whereDateContainer.setVisibility(View.GONE);
        otherContainer.setVisibility(View.VISIBLE);
        if (recurringDaily.getVisibility() == View.VISIBLE) {
          recurringEvery.setVisibility(View.VISIBLE);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Stores the date, then mirrors it on the day spinner: today and tomorrow select their fixed
   * entries, and any other date becomes the adapter's custom label. A changed spinner position is
   * reported through onItemSelected, so picking tomorrow's date also runs shiftDays(1) there.
   */
  private void onDatePicked(DatePicker view, int year, int month, int day) {
    getPresenter().setDate(year, month, day);

    if (CalendarUtils.isToday(year, month, day)) {
      final int index = dayAdapter.getPosition(DayOption.TODAY);
      // getPosition gives -1 when the option is missing from the adapter, and the selection is
      // then skipped.
      if (index > -1) daySpinner.setSelection(index);
    } else if (CalendarUtils.isTomorrow(year, month, day)) {
      final int index = dayAdapter.getPosition(DayOption.TOMORROW);
      if (index > -1) daySpinner.setSelection(index);
    } else {
      dayAdapter.setCustomDate(getPresenter().getCalendar());
      // For any other date, the time spinner moves to its last entry unless CUSTOM is already
      // selected.
      if (timeAdapter.getItem(timeSpinner.getSelectedItemPosition()) != TimeOption.CUSTOM) {
        timeSpinner.setSelection(timeAdapter.getCount() - 1);
      }
    }
  }

  private void onLocationDatePicked(DatePicker view, int year, int month, int day) {
    getPresenter().setLocationDate(getHostActivity(), year, month, day);
  }

  private void onLocationSettingsClicked(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    getHostActivity().startActivity(intent);
  }

  /**
   * The presenter stores hour and minute on its calendar, and that same calendar becomes the
   * custom time label. For example, picking 18:30 gives h=18 and m=30.
   */
  private void onTimePicked(TimePicker timePicker, int h, int m) {
    getPresenter().setTime(h, m);
    timeAdapter.setCustomTime(getPresenter().getCalendar());
  }

  /**
   * The flag is stored first so that the performClick below takes the disclosed branch of
   * onOtherClicked and opens the trigger activity, instead of showing this warning again.
   */
  private void onTriggerWarningConfirmed(DialogInterface dialog, int which) {
    ReminderRepository.setTriggerDialogShown(getHostActivity());
    otherBtn.performClick();
  }

  /**
   * Spinner and radio listeners are attached after setupSpinners has given the spinners their
   * adapters.
   */
  @SuppressLint("ResourceType") private void setupListeners() {
    daySpinner.setOnItemSelectedListener(this);
    timeSpinner.setOnItemSelectedListener(this);

    saveReminder.setOnClickListener(this);
    cancel.setOnClickListener(this);

    radioGroupTriggers.setOnCheckedChangeListener(this::onTriggerChecked);
  }

  /**
   * The clear button is always enabled but visible only when the text is non-empty; null or empty
   * text hides it.
   */
  private void setOptionalText(TextView textView, View clearBtn, String text) {
    textView.setText(text);
    clearBtn.setEnabled(true);
    clearBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  private void showLocationDialog() {
    new AlertDialog.Builder(getHostActivity()).setTitle(R.string.location_dialog_title)
        .setMessage(R.string.location_dialog_text)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.enable, this::onLocationSettingsClicked)
        .show();
  }

  /**
   * setCancelable(false) means the dialog closes only through its buttons. Cancel leaves the
   * disclosure flag unset, so the warning appears again on the next click.
   */
  private void showTriggerWarning() {
    View dialogView =
        getLayoutInflater().inflate(R.layout.dialog_trigger_warning, null);

    //@formatter:off
    new AlertDialog.Builder(getHostActivity()).setTitle(R.string.dialog_trigger_service_title)
        .setView(dialogView).setCancelable(false).setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.i_understand, this::onTriggerWarningConfirmed)
        .show();
    //@formatter:on
  }

  /**
   * Counterpart of setOptionalText: it empties the text and both disables and hides the clear
   * button.
   */
  private void clearOptionalText(TextView textView, View clearBtn) {
    textView.setText(null);
    clearBtn.setEnabled(false);
    clearBtn.setVisibility(View.GONE);
  }

  /**
   * The picker starts at the current time, not at the presenter's calendar. 24-hour mode follows
   * CalendarUtils.is24HourFormat, and the result goes to onTimePicked.
   */
  public void showTimePicker() {
    final Calendar calendar = Calendar.getInstance();

    new TimePickerDialog(getContext(), ReminderRepository.getDatePickerTheme(getHostActivity()),
        this::onTimePicked, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
        CalendarUtils.is24HourFormat(getHostActivity())).show();
  }

  /**
   * The trigger's own icon replaces the default "other" icon set in setupOtherViews.
   */
  @Override public void setTriggerText(String triggerText, @DrawableRes int iconRes) {
    setOptionalText(otherBtn, otherClear, triggerText);
    otherBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
  }

  @Override public void setLocationDateText(String dateText) {
    setOptionalText(locationDate, locationDateClear, dateText);
  }

  @Override public void setSilent(boolean silent) {
    this.silentBtn.setChecked(silent);
  }

  /**
   * Hiding the date row keeps it consistent with setLocationText, which shows it only while a
   * location is set.
   */
  @Override public void clearLocationView() {
    clearOptionalText(locationSearch, locationClear);
    whereDateContainer.setVisibility(View.GONE);
  }

  @Override public void clearTriggerView() {
    clearOptionalText(otherBtn, otherClear);
  }

  /**
   * Returns the saved reminder's id in an "id" extra with RESULT_OK, finishes the host, then shows
   * the success toast from getSuccessMessageResId.
   */
  @Override public void showReminder(Reminder reminder) {
    Intent returnIntent = new Intent();
    returnIntent.putExtra("id", reminder.getId());
    getHostActivity().setResult(Activity.RESULT_OK, returnIntent);
    getHostActivity().finish();

    Toast.makeText(getHostActivity(), getSuccessMessageResId(), Toast.LENGTH_SHORT).show();
  }

  /**
   * A location denial falls back to the time trigger. An audio denial adds a preview row with the
   * reminder's media uri (null when there is no reminder) and an error caption. Any other code
   * does nothing.
   */
  protected void onPermissionDenied(int requestCode, @NonNull String[] permissions) {
    switch (requestCode) {
      case REQ_LOCATION_PERMISSION:
        radioGroupTriggers.check(R.id.radio_when);
        break;
      case REQ_AUDIO_PERMISSION:
        addMediaPreview(getPresenter().getReminder() != null ? getPresenter()
                .getReminder()
                .getMediaUri() : null,
            getString(R.string.error_media_permission));
        break;
    }
  }

  /**
   * Opens at today with the minimum date set to now, so earlier days cannot be picked; the choice
   * goes to onDatePicked.
   */
  protected void showDatePicker() {
    Calendar calendar = Calendar.getInstance();

    DatePickerDialog dialog =
        new DatePickerDialog(getContext(), ReminderRepository.getDatePickerTheme(getHostActivity()),
            this::onDatePicked, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));

    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
    dialog.show();
  }

  /**
   * Same bounds as showDatePicker, but the choice goes to the presenter's location date through
   * onLocationDatePicked.
   */
  protected void showLocationDatePicker() {
    Calendar calendar = Calendar.getInstance();

    DatePickerDialog dialog =
        new DatePickerDialog(getContext(), ReminderRepository.getDatePickerTheme(getHostActivity()),
            this::onLocationDatePicked, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));

    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
    dialog.show();
  }

  /**
   * The uri may be null; onPermissionDenied passes null when there is no reminder.
   */
  public void addMediaPreview(@Nullable Uri uri, String caption) {
    previewAdapter.addItem(new MediaItem(uri, caption));
  }

  /**
   * For a non-empty name, a clickable label reads as a change hint and a non-clickable one shows
   * the bare name. Either way the advanced section is opened so the name can be seen. An empty
   * name only clears the text and leaves visibility unchanged.
   */
  @Override public void setRingtoneName(String name) {
    if (!TextUtils.isEmpty(name)) {
      if (customRingtone.isClickable()) {
        customRingtone.setText(getString(R.string.custom_ringer_change_hint, name));
      } else {
        customRingtone.setText(name);
      }

      // Opening through onClick keeps the arrow rotation in step. The visibility guard stops it
      // from closing a section that is already open, since onClick toggles.
      if (advancedContainer.getVisibility() != View.VISIBLE) {
        // Reveal the advanced section
        onClick(advancedBtn);
      }
      customRingtone.setVisibility(View.VISIBLE);
    } else {
      customRingtone.setText(null);
    }
  }

  /**
   * The icon is tinted with the colour even when no name is given. A name updates the label like
   * setRingtoneName, and only the non-clickable branch forces the label visible.
   */
  @Override public void setLedColorLabel(@ColorInt int color, String colorName) {
    if (BuildChecks.isCustomLedUnsupported()) {
      return;
    }

    DrawableCompat.setTint(customLed.getCompoundDrawables()[0], color);
    if (!TextUtils.isEmpty(colorName)) {
      if (customLed.isClickable()) {
        customLed.setText(getString(R.string.custom_led_change_hint, colorName));
      } else {
        customLed.setText(colorName);
        customLed.setVisibility(View.VISIBLE);
      }

      if (advancedContainer.getVisibility() != View.VISIBLE) {
        // Reveal the advanced section
        onClick(advancedBtn);
      }
    }
  }

  /**
   * The location date row follows the location: present text shows it, and null or empty text
   * hides it.
   */
  @Override public void setLocationText(String location) {
    setOptionalText(locationSearch, locationClear, location);
    whereDateContainer.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
  }

  /**
   * A uri preview replaces free text content. Both the input layout and its field are hidden, and
   * nothing here shows them again.
   */
  @Override public void showPreview(PreviewItems.UriItem previewItem) {
    previewAdapter.addItem(previewItem);

    // Hide the content field and its input layout
    contentInput.setVisibility(View.GONE);
    content.setVisibility(View.GONE);
  }

  @SuppressLint("NewApi") @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQ_PLACE_SEARCH:
        if (resultCode == Activity.RESULT_OK) {
          // Place search extras: a display name plus coordinates, which default to 0 when absent.
          final String displayName = data.getStringExtra("DISPLAY_NAME");
          final double latitude = data.getDoubleExtra("LAT", 0D);
          final double longitude = data.getDoubleExtra("LNG", 0D);

          getPresenter().setLocation(latitude, longitude, displayName);
        } else if (resultCode == 2) {
          // Something went wrong
          final Status status = PlaceAutocomplete.getStatus(getHostActivity(), data);
          // The status message is both logged and shown. Any other result code, including a
          // cancel, is ignored.
          Log.e(TAG, status.getStatusMessage());
          Toast.makeText(getHostActivity(), status.getStatusMessage(), Toast.LENGTH_LONG).show();
        }
        break;
      // Here this code carries the ringtone picker result, which onClick starts with the same
      // value.
      case REQ_AUDIO_PERMISSION:
        if (resultCode == Activity.RESULT_OK) {
          // A null picked uri leaves the ringtone unchanged.
          Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
          if (pickedUri != null) {
            // Whether a persistable permission was granted for the uri
            boolean systemUri =
                (data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;
            // systemUri is true only when the result's flags include
            // FLAG_GRANT_PERSISTABLE_URI_PERMISSION; a result without that bit gives false.
            getPresenter().setRingtone(getHostActivity(), pickedUri, systemUri);
          }
        }
        break;
      case REQ_TRIGGER_SERVICE:
        if (resultCode == Activity.RESULT_OK) {
          // Enum.valueOf throws if the TRIGGER_TYPE extra is null or names no constant, so the
          // trigger activity has to return a valid TriggerType name.
          final TriggerType triggerType =
              TriggerType.valueOf(data.getStringExtra("TRIGGER_TYPE"));
          final String triggerId = data.getStringExtra("TRIGGER_ID");
          getPresenter().setTrigger(getHostActivity(), triggerType, triggerId);
        }
        break;
      default:
        // Codes not handled here go to the base fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.reminder_advanced_btn:
        // Both calls read the visibility just set: the arrow turns 180 degrees when open and 0
        // when closed.
        advancedContainer.setVisibility(
            this.advancedContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        advancedArrow.setRotation(
            this.advancedContainer.getVisibility() == View.VISIBLE ? 180f : 0f);
        break;
      case R.id.reminder_cancel:
        getHostActivity().onBackPressed();
        break;
      case R.id.reminder_save:
        // The trigger kind is passed as two flags, one for where and one for other; both false
        // means the time trigger.
        getPresenter().saveReminder(getHostActivity(), title.getText()
                .toString(), note.getText().toString(), content.getText().toString(),
            silentBtn.isChecked(), radioGroupTriggers.getCheckedRadioButtonId() == R.id.radio_where,
            radioGroupTriggers.getCheckedRadioButtonId() == R.id.radio_other);
        break;
      case R.id.reminder_custom_ringer:
        // When ensureRingtonePermission returns false, the picker is not opened.
        // onRequestPermissionsResult can re-enter this case through onClick(customRingtone) after
        // a grant.
        if (!getPresenter().ensureRingtonePermission(this)) {
          return;
        }
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.ringtone_picker_title));
        // The picker lists notification sounds, hides the silent entry and shows the default
        // entry. The reminder's current ringtone is preselected when one is set.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

        final Uri existingRingtoneUri = getPresenter().getReminder().getRingtoneUri();
        if (existingRingtoneUri != null) {
          intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingRingtoneUri);
        }
        startActivityForResult(intent, REQ_AUDIO_PERMISSION);
        break;
      case R.id.reminder_custom_led:
        getPresenter().showColorPicker(getHostActivity());
        break;
      // The three recurrence boxes act like radio buttons: checking one unchecks the other two and
      // sets its recurrence. Unchecking resets to NONE only if the reminder still has this box's
      // value. For example, unchecking daily while WEEKLY is stored leaves WEEKLY.
      case R.id.reminder_recurring_daily:
        if (recurringDaily.isChecked()) {
          recurringWeekly.setChecked(false);
          recurringEvery.setChecked(false);
          getPresenter().setRecurring(Recurrence.DAILY);
        } else {
          if (getPresenter().getReminder().getRecurring() == Recurrence.DAILY) {
            getPresenter().setRecurring(Recurrence.NONE);
          }
        }
        break;
      case R.id.reminder_recurring_every:
        if (recurringEvery.isChecked()) {
          recurringDaily.setChecked(false);
          recurringWeekly.setChecked(false);
          getPresenter().setRecurring(Recurrence.EVERY);
        } else if (getPresenter().getReminder().getRecurring() == Recurrence.EVERY) {
          getPresenter().setRecurring(Recurrence.NONE);
        }
        break;
      case R.id.reminder_recurring_weekly:
        if (recurringWeekly.isChecked()) {
          recurringDaily.setChecked(false);
          recurringEvery.setChecked(false);
          getPresenter().setRecurring(Recurrence.WEEKLY);
        } else {
          if (getPresenter().getReminder().getRecurring() == Recurrence.WEEKLY) {
            getPresenter().setRecurring(Recurrence.NONE);
          }
        }
        break;
    }
  }

  @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // Disabled spinners are ignored, so a selection change made while a spinner is disabled
    // triggers no presenter call.
    if (!adapterView.isEnabled()) {
      return;
    }

    switch (adapterView.getId()) {
      case R.id.reminder_day_spinner:
        final DayOption dayOption = dayAdapter.getItem(position);
        // TODAY shifts by zero days, and TOMORROW shifts by one and also moves the time spinner to
        // its last entry. CUSTOM opens the date picker, whose result arrives in onDatePicked.
        switch (dayOption) {
          case TODAY:
            getPresenter().shiftDays(0);
            break;
          case TOMORROW:
            getPresenter().shiftDays(1);
            timeSpinner.setSelection(timeAdapter.getCount() - 1);
            break;
          case CUSTOM:
            showDatePicker();
            break;
        }
        Log.d(TAG, "Day spinner pos " + dayOption.name() + " selected..");
        break;
      case R.id.reminder_time_spinner:
        final TimeOption timeOption = timeAdapter.getItem(position);
        switch (timeOption) {
          case CUSTOM:
            showTimePicker();
            break;
          default:
            // Preset options add their hours to the current time; an option whose getHours() is 2
            // sets the reminder two hours from now.
            getPresenter().addHoursToNow(timeOption.getHours());
            break;
        }
        Log.d(TAG, "Time spinner pos " + timeOption.name() + " selected..");
    }
  }

  /**
   * Re-runs the current selection with a null view; onItemSelected never reads the view, so that
   * is harmless.
   */
  @Override public void onNothingSelected(AdapterView<?> adapterView) {
    onItemSelected(adapterView, null, adapterView.getSelectedItemPosition(),
        adapterView.getSelectedItemId());
  }

  /**
   * Only the first grant result is checked, since each request here covers one permission.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQ_AUDIO_PERMISSION:
        if (grantResults != null
            && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          onPermissionGranted(requestCode, permissions);
        } else {
          onPermissionDenied(requestCode, permissions);
        }
        break;
      // A grant under this code reopens the ringtone flow by simulating a click on the custom
      // ringer label.
      case REQ_TRIGGER_SERVICE:
        if (grantResults != null
            && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Permission granted, now launch custom ringtone selector again
          onClick(customRingtone);
        }
        break;
      case REQ_LOCATION_PERMISSION:
        if (grantResults != null
            && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // The place section is normally already visible at this point, so onTriggerChecked
          // returns early and no second request is made.
          radioGroupTriggers.check(R.id.radio_where);
          onPermissionGranted(requestCode, permissions);
        } else {
          onPermissionDenied(requestCode, permissions);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Accessors for the spinner adapters; both are null before onViewCreated.
   */
  public DayAdapter getDayAdapter() {
    return dayAdapter;
  }

  public TimeAdapter getTimeAdapter() {
    return timeAdapter;
  }
}
