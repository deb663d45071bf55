/*
 * Lists every settings row with its title string, a summary format string used once a value is
 * set, and whether the row shows a switch.
 */
package com.fendetix.remindee.ui.settings;

import com.fendetix.remindee.R;

public enum SettingType {
  CLIPBOARD(R.string.setting_clipboard, 0, true),
  DARK_THEME(R.string.setting_dark_theme, 0, true),
  NOTIFICATION_SHORTCUT(R.string.setting_persistant_notification, 0, true),
  WAKE_SCREEN(R.string.setting_wake_screen, 0, true),
  CUSTOM_RINGTONE(R.string.setting_custom_ringtone, R.string.setting_custom_ringtone_populated, false),
  CUSTOM_LED(R.string.setting_custom_led, R.string.setting_custom_led_populated, false),
  /**
   * The presenter walks these constants in declaration order, so reordering them reorders the rows
   * and moves the headers placed before WAKE_SCREEN and GDPR.
   */
  GDPR(R.string.setting_title_gdpr, R.string.setting_text_gdpr, true);

  public final int titleRes;
  public final int summaryRes;
  public final boolean hasToggle;

  private SettingType(int titleRes, int summaryRes, boolean hasToggle) {
    this.titleRes = titleRes;
    this.summaryRes = summaryRes;
    this.hasToggle = hasToggle;
  }
}
