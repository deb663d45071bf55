/*
 * Supplies the settings screen's data and actions: it builds the row list from stored settings,
 * stores toggles and runs their side effects, saves a picked ringtone or LED color, and reports
 * back through SettingsView. The ringtoneUri field is shared state. loadSettings fills it from
 * storage, the fragment reads it to preselect the picker, and saveRingtone replaces it before its
 * RxJava chain delivers UI updates on the main thread.
 */
package com.fendetix.remindee.ui.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.fendetix.remindee.App;
import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.ReminderColor;
import com.fendetix.remindee.services.ClipboardService;

import dialogs.ColorPickerDialog;

import app.helpers.FileHelper;
import app.helpers.Notifications;
import helpers.RingtoneNames;
import helpers.UriUtils;

import mvp.BasePresenter;

import io.reactivex.Observable;

import androidx.core.content.ContextCompat;

import results.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.sync.ReminderRepository;

import utils.BuildChecks;
import utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

class SettingsPresenter extends BasePresenter<SettingsView> {

  private Uri ringtoneUri;

  private String getRingtoneTitle(Context context, Uri ringtoneUri) {
    // A null URI gives a null title, so the row shows its plain title.
    if (ringtoneUri != null) {
      return RingtoneNames.getRingtoneTitle(context, ringtoneUri);
    }

    return null;
  }

  private void storeRingtone(Context context, Result<Uri> result) {
    // Throwing inside doOnNext turns an empty copy result into an error, so subscribe sends it to
    // onRingtoneError instead of onRingtoneSaved.
    if (result.isEmpty()) {
      throw new RuntimeException(context.getString(R.string.error_setting_ringtone));
    }

    ringtoneUri = result.getValue();
  }

  private void onRingtoneSaved(Context context, Result<Uri> result) {
    getView().hideProgressDialog();
    // Stores and names the field, not the result passed in, because storeRingtone has already put
    // any resolved copy there.
    ReminderRepository.setCustomRingtone(context, ringtoneUri);
    getView().setRingtoneName(getRingtoneTitle(context, ringtoneUri));
  }

  private void onRingtoneError(Throwable error) {
    error.printStackTrace();
    getView().hideProgressDialog();
    getView().showError(R.string.error_setting_ringtone);
  }

  private void onLedColorSelected(Context context, int color) {
    saveLedColor(context, color);
  }

  private void saveLedColor(Context context, int colorRes) {
    ReminderRepository.setCustomLedColor(context, colorRes);
    // The picked color value is stored as is, then mapped to a display name for the row label.
    String colorName = ReminderColor.nameForColor(context, colorRes);
    getView().setLedColor(colorRes, colorName);
  }

  /*  PUBLIC METHODS  */

  public Uri getRingtone() {
    return ringtoneUri;
  }

  protected boolean checkRingtonePermission(Fragment fragment) {
    // Without the storage permission this starts a request with code 1003, which the fragment's
    // onRequestPermissionsResult matches, in a dialog themed by the dark theme setting. It then
    // returns false so the caller stops; a grant later repeats the ringtone click.
    if (!PermissionUtils.hasPermission(fragment.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
      PermissionUtils.requestPermission(fragment,
                                      "android.permission.READ_EXTERNAL_STORAGE",
                                      1003,
                                      R.string.permission_ringtone_storage,
                                      ReminderRepository.isSettingEnabled(fragment.requireActivity(),
                                                                          SettingType.DARK_THEME) ? R.style.AppTheme_Dark_Dialog : R.style.AppTheme_Dialog,
                                      R.string.default_permission_title,
                                      R.string.permission_accept,
                                      R.string.permission_reject);
      return false;
    }
    else return true;
  }

  public void loadSettings(Context context) {
    List<Object> list = new ArrayList<>();
    list.add(context.getString(R.string.setting_header_general));
    boolean darkTheme = ReminderRepository.isSettingEnabled(context, SettingType.DARK_THEME);

    // Headers are inserted while walking the enum in order. With every row shown this gives:
    // header, CLIPBOARD, DARK_THEME, NOTIFICATION_SHORTCUT, header, WAKE_SCREEN, CUSTOM_RINGTONE,
    // CUSTOM_LED, header, GDPR.
    for (SettingType type : SettingType.values()) {
      // Rows without a switch start unchecked, and only toggle rows read their stored state.
      SettingItem item = new SettingItem(type,
                                         type.hasToggle ? ReminderRepository.isSettingEnabled(context, type) : false);

      // Add header item
      if (type == SettingType.WAKE_SCREEN) list.add(context.getString(R.string.setting_header_notifications));
      else if (type == SettingType.CUSTOM_RINGTONE) {
        // Also seeds ringtoneUri so the picker can preselect the saved sound.
        ringtoneUri = ReminderRepository.getCustomRingtone(context);
        item.setValue(getRingtoneTitle(context, ringtoneUri));
        item.setIconRes(darkTheme ? R.drawable.ic_custom_ringer_dark_padded : R.drawable.ic_custom_ringer_padded);
      }
      else if (type == SettingType.CUSTOM_LED) {
        item.setValue(ReminderColor.nameForColor(context, ReminderRepository.getCustomLedColor(context)));
        item.setIconRes(darkTheme ? R.drawable.ic_custom_led_dark_padded : R.drawable.ic_custom_led_padded);
      }
      else if (type == SettingType.GDPR) list.add(context.getString(R.string.setting_header_misc));

      // Skip the LED and clipboard settings where the device doesn't offer them
      if ((type == SettingType.CUSTOM_LED && BuildChecks.isOreoOrAbove())
          || (type == SettingType.CLIPBOARD && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
        // Value and icon are set before this check, so a skipped item is simply dropped. Headers
        // precede only rows that are never skipped.
        continue;
      }

      list.add(item);
    }

    getView().addItems(list);
    getView().hideProgress();
  }

  public void applySetting(Context context, SettingType type, boolean isChecked) {
    // Update setting
    if (type.hasToggle) ReminderRepository.setSettingEnabled(context, type, isChecked);

    // Take setting action
    switch (type) {
      // Only non-toggle types skip the store step above. Only CLIPBOARD, NOTIFICATION_SHORTCUT and
      // GDPR have an action here, so the other types are just stored.
      case CLIPBOARD:
        if (isChecked) ClipboardService.start(context);
        else ClipboardService.stop(context);
        break;

      case NOTIFICATION_SHORTCUT:
        if (isChecked) Notifications.showShortcutNotification(context);
        else Notifications.cancelNotification(context, 3);
        break;

      case GDPR:
        // GDPR opens its settings on every click, whatever the checked flag.
        App.showGdprSettings(context);
        break;
    }
  }

  public void saveRingtone(Context context, Uri ringtone, boolean persist) {
    // Resolve custom ringtone path
    ringtoneUri = (ringtone == null || !UriUtils.isBlank(ringtone)) ? ringtone : null;
    // Blank URIs become null, meaning no custom ringtone. For example, a null URI skips the copy,
    // emits a Result holding null, stores null and clears the row value so the plain title shows.
    getView().showProgressDialog(R.string.saving_ringtone);
    Observable<Result<Uri>> saveRingtone;
    // Only URIs that need a local copy go through FileHelper, and its result replaces ringtoneUri
    // in storeRingtone; other URIs are saved as given.
    if (ringtoneUri != null && UriUtils.needsLocalCopy(ringtoneUri)) {
      saveRingtone = FileHelper.resolveUri(context,
                                                FileHelper.MediaCategory.RINGTONES,
                                                ringtoneUri,
                                                persist).doOnNext(result->storeRingtone(context, result));
    }
    else saveRingtone = Observable.just(new Result<>(ringtoneUri));

    // Update UI
    saveRingtone.observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->this.onRingtoneSaved(context, result),
                   error->this.onRingtoneError(error));
  }

  public void showLedColorPicker(Context context) {
    // Collect the color values of our reminder colors
    List<Integer> colors = new ArrayList<>();
    for (ReminderColor color : ReminderColor.values()) {
      // Resource ids are resolved to color values, so the dialog returns an actual color, and that
      // color is what gets stored.
      colors.add(ContextCompat.getColor(context, color.colorRes));
    }

    // Request user selection
    new ColorPickerDialog(context).setColors(colors)
                                  .setOnColorSelectedListener(color->this.onLedColorSelected(context, color))
                                  .show();
  }
}
