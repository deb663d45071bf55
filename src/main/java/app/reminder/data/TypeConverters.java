/*
 * Pairs of converters between stored values and Date, Recurrence, TriggerType and Uri, each pair
 * turning one type into a storable value and back; most of them map null to null.
 */
package app.reminder.data;

import android.net.Uri;
import android.text.TextUtils;

import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.TriggerType;

import java.util.Date;

public class TypeConverters {
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date timestampToDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Recurrence intToReminderType(int i) {
        return Recurrence.fromCode(i);
    }

    /**
     * recurrence must not be null, since the int result has no null form.
     */
    public static int reminderTypeToInt(Recurrence recurrence) {
        return recurrence.code;
    }

    /**
     * valueOf throws IllegalArgumentException for a name with no matching constant, so stored
     * strings must be exact enum names.
     */
    public static TriggerType stringToTriggerType(String s) {
        return s == null ? null : TriggerType.valueOf(s);
    }

    /**
     * An empty string is treated the same as null and gives no Uri.
     */
    public static Uri stringToUri(String s) {
        return !TextUtils.isEmpty(s) ? Uri.parse(s) : null;
    }

    public static String triggerTypeToString(TriggerType triggerType) {
        return triggerType == null ? null : triggerType.name();
    }

    public static String uriToString(Uri uri) {
        return uri != null ? uri.toString() : null;
    }
}
