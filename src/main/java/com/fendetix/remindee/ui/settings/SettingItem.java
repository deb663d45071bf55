/*
 * Holds one settings row's state: its fixed type, a checked flag, an optional text value and an
 * optional icon resource. It turns these into a drawable and a label for the row layouts, where an
 * empty value shows the type's title and a non-empty one is formatted into its summary string.
 */
package com.fendetix.remindee.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.content.ContextCompat;

import app.sync.ReminderRepository;

public class SettingItem extends BaseObservable {

  private String value;
  public final SettingType type;
  private boolean checked;
  private int iconRes;

  public SettingItem(SettingType type, boolean checked) {
    this.type = type;
    this.checked = checked;
  }

  public SettingItem(SettingType type) {
    this.type = type;
  }

  public Drawable getIcon(Context context) {
    // Zero means no icon was set; in the presenter only the custom ringtone and LED rows receive
    // one.
    if (iconRes == 0) return null;
    Drawable icon = ContextCompat.getDrawable(context, iconRes);

    if (type == SettingType.CUSTOM_LED) {
      int color = ReminderRepository.getCustomLedColor(context);
      // Neither -1 nor 0 counts as a chosen color, so any tint is cleared and the drawable keeps
      // its own colors.
      if (color == -1 || color == 0) DrawableCompat.setTintList(icon, null);
      else DrawableCompat.setTint(icon, color);
    }
    return icon;
  }

  public String getLabel(Context context) {
    return TextUtils.isEmpty(value) ? context.getString(type.titleRes) : context.getString(type.summaryRes, value);
  }

  @Override
  public boolean equals(Object o) {
    // Items compare by type alone, so a fresh item of the same type equals the one held in the
    // list.
    if (o instanceof SettingItem) {
      return ((SettingItem) o).type == this.type;
    }

    return super.equals(o);
  }

  public boolean isChecked() {
    return checked;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }
}
