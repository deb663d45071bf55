/*
 * Lists the reminder colour palette as colour resources and maps a resolved colour value back to a
 * readable name.
 */
package com.fendetix.remindee.data.models;

import android.content.Context;

import com.fendetix.remindee.R;

import androidx.core.content.ContextCompat;

public enum ReminderColor {
    RED(R.color.red),
    PINK(R.color.pink),
    PURPLE(R.color.purple),
    DEEP_PURPLE(R.color.deep_purple),
    INDIGO(R.color.indigo),
    BLUE(R.color.blue),
    LIGHT_BLUE(R.color.light_blue),
    CYAN(R.color.cyan),
    TEAL(R.color.teal),
    GREEN(R.color.green),
    LIGHT_GREEN(R.color.light_green),
    LIME(R.color.lime),
    YELLOW(R.color.yellow),
    AMBER(R.color.amber),
    ORANGE(R.color.orange),
    DEEP_ORANGE(R.color.deep_orange),
    WHITE(R.color.white);

    public final int colorRes;

    ReminderColor(int colorRes) {
        this.colorRes = colorRes;
    }

    /**
     * Resolves each constant's resource through the context and returns the first whose value
     * equals color exactly. If none matches, including when only the alpha differs, the result is
     * null.
     */
    public static String nameForColor(Context context, int color) {
        for (ReminderColor rc : values()) {
            if (ContextCompat.getColor(context, rc.colorRes) == color) {
                // e.g. DEEP_PURPLE becomes "Deep purple"
                return (rc.name().substring(0, 1) + rc.name().substring(1).toLowerCase()).replaceAll("_", " ");
            }
        }
        return null;
    }
}
