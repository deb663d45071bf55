/*
 * Callbacks the presenter uses to update the ringtone and LED rows.
 */
package com.fendetix.remindee.ui.settings;

import app.list.ListContract;

interface SettingsView extends ListContract<Object> {
  void setRingtoneName(String title);

  void setLedColor(int color, String colorName);
}
