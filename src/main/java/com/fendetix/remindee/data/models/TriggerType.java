/*
 * Enumerates two trigger kinds, Bluetooth and Wi-Fi, each with a title string and theme attributes
 * for a large and a small icon. Display names and support checks go to the matching support class.
 * Icons are resolved through the current theme, so the drawable follows the theme.
 */
package com.fendetix.remindee.data.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fendetix.remindee.R;

import triggers.BluetoothTriggerSupport;
import triggers.WifiTriggerSupport;

import androidx.core.content.ContextCompat;

public enum TriggerType {
    BLUETOOTH(R.string.other_trigger_bluetooth, R.attr.ic_bluetooth, R.attr.ic_bluetooth_small),
    WIFI(R.string.other_trigger_wifi, R.attr.ic_wifi, R.attr.ic_wifi_small);

    private final int titleRes;
    private final int iconAttr, smallIconAttr;

    TriggerType(int titleRes, int iconAttr, int smallIconAttr) {
        this.titleRes = titleRes;
        this.iconAttr = iconAttr;
        this.smallIconAttr = smallIconAttr;
    }

    /**
     * A null type, or a support class returning a null or empty name, yields the literal
     * "Unknown", so the result is never null.
     */
    public static String displayName(Context context, TriggerType type, String id) {
        String displayName = null;
        if (type == BLUETOOTH) {
            displayName = BluetoothTriggerSupport.getDisplayName(context, id);
        } else if (type == WIFI) {
            displayName = WifiTriggerSupport.getDisplayName(context, id);
        }
        if (TextUtils.isEmpty(displayName)) {
            return "Unknown";
        }
        return displayName;
    }

    public int getIconAttr() {
        return iconAttr;
    }

    public Drawable getIcon(Context context) {
        // The attribute is looked up in the context's theme; if the theme does not define it,
        // getResourceId returns 0.
        return ContextCompat.getDrawable(context, context.getTheme().obtainStyledAttributes(new int[]{getIconAttr()}).getResourceId(0, 0));
    }

    public String getLabel(Context context) {
        String label = context.getString(titleRes);
        // An unsupported kind keeps its title, wrapped in the trigger_not_supported format string.
        if (!isSupported(context)) {
            label = context.getString(R.string.trigger_not_supported, label);
        }
        return label;
    }

    public int getSmallIcon(Context context) {
        return context.getTheme().obtainStyledAttributes(new int[]{smallIconAttr}).getResourceId(0, 0);
    }

    public boolean isSupported(Context context) {
        // Only Bluetooth is checked; Wi-Fi always reports as supported.
        switch (this) {
            case BLUETOOTH:
                return BluetoothTriggerSupport.isSupported(context);
            default:
                return true;
        }
    }
}
