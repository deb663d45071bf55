/*
 * Each day entry carries the string resource its adapter shows as a label, read package-privately
 * through labelRes.
 */
package spinner;

import androidx.annotation.StringRes;

import com.fendetix.remindee.R;

/**
 * Entries of the reminder dialog's day spinner, in spinner order; CUSTOM, last, opens a date
 * picker.
 */
public enum DayOption {
    TODAY(R.string.day_today),
    TOMORROW(R.string.day_tomorrow),
    CUSTOM(R.string.day_custom);

    @StringRes
    final int labelRes;

    DayOption(@StringRes int labelRes) {
        this.labelRes = labelRes;
    }
}
