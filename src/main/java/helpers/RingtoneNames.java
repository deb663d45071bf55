package helpers;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Looks up the title a ringtone shows to the user.
 */
public class RingtoneNames {

    /**
     * Null when no ringtone can be opened for the uri.
     */
    public static String getRingtoneTitle(Context context, Uri ringtoneUri) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
        return ringtone != null ? ringtone.getTitle(context) : null;
    }
}
