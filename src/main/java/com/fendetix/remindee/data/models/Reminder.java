/*
 * Models a reminder used both locally and by Firebase Realtime Database sync. Values the mapper
 * cannot store directly (Date, Uri, Recurrence, GeoLocation, Trigger) have @Exclude accessors and
 * are written instead through @PropertyName getFb/setFb pairs that convert to longs, strings, ints
 * or maps. Title, contents and note pass through encrypt and decrypt keyed on the current user id.
 * Display strings are computed lazily into cache fields that some setters clear, and equality
 * follows the id when one is set.
 */
package com.fendetix.remindee.data.models;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.AttrRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fendetix.remindee.App;
import com.fendetix.remindee.R;

import app.helpers.AesCipher;
import app.helpers.CalendarUtils;
import app.helpers.ReminderActions;
import app.helpers.ReminderAlarms;
import helpers.RingtoneNames;

import app.reminder.data.TypeConverters;

import display.Displayable;

import app.sync.FirebaseSync;
import app.sync.ReminderRepository;

import com.google.firebase.database.PropertyName;
import com.google.firebase.database.Exclude;

import media.UriMimeTypes;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Keep
public class Reminder implements Displayable, FirebaseSync.Identifiable {
    public static final String FIREBASE_REF = "reminders";
    public static final String FIELD_ID = "id";
    public static final String FIELD_GEO_LOCATION_NAME = "locationDisplayName";
    public static final String FIELD_DATE_TO_REMIND = "dateToRemind";
    public static final String FIELD_TRIGGER_ID = "triggerId";
    public static final String FIELD_TRIGGER_TYPE = "triggerType";
    public static final String FIELD_IS_RECURRING = "recurring";
    public static final String FIELD_IS_CANCELLED = "isCancelled";

    private String id;
    @Exclude public boolean isPendingDelete;
    private String title;
    @Nullable
    private String contents;
    @Nullable
    private String note;
    /**
     * Synced as epoch milliseconds through getFbDateToRemind and setFbDateToRemind; the setter
     * also clears the date-time cache.
     */
    @Exclude
    private Date dateToRemind;
    /**
     * Synced as a string through getFbRingtoneUri and setFbRingtoneUri; the latter drops a uri
     * that RingtoneManager cannot open.
     */
    @Exclude
    @Nullable
    private Uri ringtoneUri;
    private boolean hasSound;
    private boolean hasVibrate;
    private boolean hasLed;
    private int ledColor;
    private boolean isSilent;
    @Nullable
    private GeoLocation geoLocation;
    private boolean wasFbDismissed;
    @Nullable @Exclude
    private Uri mediaUri;
    /**
     * NONE is what isRecurring treats as not recurring; synced as an int through getFbRecurring
     * and setFbRecurring.
     */
    @Exclude
    private Recurrence recurring = Recurrence.NONE;
    private boolean isCancelled;
    private Trigger trigger;
    private String deviceIdWithMedia;
    private String deviceNameWithMedia;

    /**
     * Lazily filled display caches where null or empty means recompute on next use; setContents,
     * setDateToRemind, setTitle and setRingtoneUri clear the matching one.
     */
    private String displayContent;
    private String displayTitle;
    private MediaType contentType;
    @Exclude private String displayRingtoneName;
    private String displayDateTime;


    public Reminder(String title, @Nullable String note, String contents, Date dateToRemind) {
        this.title = title;
        this.note = note;
        this.contents = contents;
        this.dateToRemind = dateToRemind;
    }

    /**
     * Returns the input unchanged when it is null or empty, or when ReminderRepository has no user
     * id; otherwise the user id is the key passed to AesCipher.
     */
    @Exclude
    private String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) return cipherText;
        String userId = ReminderRepository.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return cipherText;
        }
        return AesCipher.decrypt(userId, cipherText);
    }
    /**
     * Mirror of decrypt: with no user id the text is written as plain text, so title, contents and
     * note are encrypted only when a user id exists.
     */
    @Exclude
    private String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) return plainText;
        String userId = ReminderRepository.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return plainText;
        }
        return AesCipher.encrypt(userId, plainText);
    }

    /**
     * Equal by id only when both ids are non-empty; otherwise falls back to Object identity, e.g.
     * two copies with id "r1" are equal, but two new reminders without ids are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reminder) {
            final Reminder that = (Reminder) obj;
            if (!TextUtils.isEmpty(that.getId()) && !TextUtils.isEmpty(this.getId())) {
                return that.getId().equals(this.getId());
            }
        }
        return super.equals(obj);
    }

    /**
     * Consistent with equals: the id's hash when the id is non-empty, otherwise Object's.
     */
    @Override
    public int hashCode() {
        return !TextUtils.isEmpty(getId()) ? getId().hashCode() : super.hashCode();
    }

    /**
     * Detected once through MediaType.detect and kept; nothing in this class resets it, so later
     * changes to contents or the media uri do not change it.
     */
    @Exclude
    public MediaType getContentType(Context context) {
        if (contentType == null) {
            contentType = MediaType.detect(context, this);
        }
        return contentType;
    }

    @Exclude
    public String getContents() {
        return contents;
    }

    @Exclude
    public Date getDateToRemind() {
        return dateToRemind;
    }

    public String getDeviceIdWithMedia() {
        return deviceIdWithMedia;
    }

    public String getDeviceNameWithMedia() {
        return deviceNameWithMedia;
    }

    /**
     * Generates the text to display as the content based on what data is available.
     * @return the display content
     */
    @Exclude
    public String getDisplayContents(Context context) {
        //cache the display content
        if (TextUtils.isEmpty(displayContent)) {
            // Contents first, then the media display name on a new line, e.g. "Buy milk" and a
            // file named "list.pdf" give "Buy milk\nlist.pdf"; with neither, the cached value is
            // empty and is rebuilt on every call.
            StringBuilder displayContentBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(getContents())) {
                displayContentBuilder.append(getContents());
            }
            if (getMediaUri() != null) {
                String displayMediaName = null;
                try {
                    displayMediaName = UriMimeTypes.getDisplayName(context, getMediaUri(), true);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(displayMediaName)) {
                    if (displayContentBuilder.length() > 0) {
                        displayContentBuilder.append("\n");
                    }
                    displayContentBuilder.append(displayMediaName);
                }
            }

            displayContent = displayContentBuilder.toString();
        }
        return displayContent;
    }

    /**
     * Get the date and time text to display for the current reminder
     * @param context fetch strings
     * @return the display date and time
     */
    @Exclude
    public String getDisplayDateTime(Context context) {
        // Geo reminders show the location's display name, trigger reminders the trigger's name,
        // and only plain timed reminders format dateToRemind; the first two are rebuilt on every
        // call, but the result is stored only while the cache is empty.
        StringBuilder displayName = null;
        if (this.isGeoLocation()) {

            displayName = new StringBuilder(this.getGeoLocation().getDisplayName(context));

        } else if (this.isTrigger()) {
            displayName = new StringBuilder(this.trigger.getDisplayName(context));

        } else if (TextUtils.isEmpty(displayDateTime)) {

            Calendar dateCal = Calendar.getInstance();
            final long dateToRemindInMs = getDateToRemind().getTime();
            // A recurring reminder shows the time ReminderAlarms.advanceToFuture derives from the
            // stored start and the recurrence period in ms, not the original start.
            if (this.isRecurring()) {
                final long newDate = ReminderAlarms.advanceToFuture(dateToRemindInMs, this.getRecurring().getMillis());
                dateCal.setTimeInMillis(newDate);
            } else {
                dateCal.setTimeInMillis(dateToRemindInMs);
            }

            displayName = new StringBuilder(CalendarUtils.formatRelativeDate(context, dateCal) + " @ " +
                    CalendarUtils.formatTime(context, dateCal));
        }
        // When the cache already holds text the timed branch is skipped and displayName is null,
        // so this guard also keeps the append off null; a recurring label goes in parentheses,
        // e.g. "<date> @ <time> (<label>)".
        if (TextUtils.isEmpty(displayDateTime)) {
            if (isRecurring()) {
                displayName.append(" (");
                displayName.append(context.getString(getRecurring().labelRes));
                displayName.append(")");
            }

            displayDateTime = displayName.toString();
        }
        return displayDateTime;
    }

    /**
     * Get the text to display as the title of the reminder based on the type of content.
     * This is used to provide simpler messages if no title was provided
     * @param context Required for context string retrieval
     * @return the title text to display
     */
    @Exclude
    public String getDisplayTitle(Context context) {
        // With a title, the type's prefix string is put in front when its res id is non-zero;
        // without a title, the type's title string is used, formatted for file-like types with the
        // upper-cased extension for FILE (e.g. "pdf" becomes "PDF", or unknown_filename), the host
        // name for WEB_URL, or null for the rest. A null type leaves the raw title.
        if (TextUtils.isEmpty(displayTitle)) {
            displayTitle = getTitle();
            final MediaType type = this.getContentType(context);
            if (type != null) {
                if (!TextUtils.isEmpty(displayTitle)) {
                    @StringRes final int prefix = type.getPrefixRes();
                    if (prefix != 0) {
                        displayTitle = context.getString(prefix) + " " + displayTitle;
                    }
                } else {
                    @StringRes final int titleRes = type.getTitleRes();
                    if (type.isFileLike()) {
                        String typeExtra = null;
                        switch (type) {
                            case FILE:
                                typeExtra = UriMimeTypes.getFileExtension(context, getMediaUri());
                                typeExtra = !TextUtils.isEmpty(typeExtra) ? typeExtra.toUpperCase() : context.getString(R.string.unknown_filename);
                                break;
                            case WEB_URL:
                                typeExtra = ReminderActions.getHostName(context, this);
                                break;
                            default:
                                break;
                        }

                        displayTitle = context.getString(titleRes, typeExtra);
                    } else {
                        displayTitle = context.getString(titleRes);
                    }
                }
            }

        }
        return displayTitle;
    }

    /**
     * Firebase reads this instead of the excluded getContents, so contents are stored encrypted
     * under "contents".
     */
    @Nullable @PropertyName("contents")
    public String getFbContents() {
        return encrypt(getContents());
    }

    @PropertyName("dateToRemind")
    public long getFbDateToRemind() {
        // Expects dateToRemind to be set when the reminder is written.
        return getDateToRemind().getTime();
    }

    @Nullable
    @PropertyName("geoLocation")
    public Map<String, Object> getFbGeoLocation() {
        // Keys lat, lng and locationDisplayName are the ones setFbGeoLocation reads back; null
        // when there is no location.
        Map<String, Object> map = null;
        if (geoLocation != null) {
            map = new HashMap<>();
            GeoLocation g = getGeoLocation();
            map.put("lat", g.getLat());
            map.put("lng", g.getLng());
            map.put("locationDisplayName", g.getLocationDisplayName());
        }
        return map;
    }

    @Nullable @PropertyName("mediaUri")
    public String getFbMediaUri() {
        return TypeConverters.uriToString(getMediaUri());
    }

    @Nullable @PropertyName("note")
    public String getFbNote() {
        return encrypt( getNote());
    }

    @PropertyName("recurring")
    public int getFbRecurring() {
        return TypeConverters.reminderTypeToInt(getRecurring());
    }

    @Nullable @PropertyName("ringtoneUri")
    public String getFbRingtoneUri() {
        return TypeConverters.uriToString(getRingtoneUri());
    }

    @PropertyName("title")
    public String getFbTitle() {
        return encrypt(getTitle());
    }
    @Nullable
    @PropertyName("trigger")
    public Map<String, Object> getFbTrigger() {
        // The type goes under "trigger" as a string and the id under "triggerId", matching
        // setFbTrigger; null when no trigger is set.
        Map<String, Object> map = null;
        if (trigger != null) {
            map = new HashMap<>();
            Trigger t = getTrigger();
            map.put("trigger", TypeConverters.triggerTypeToString( t.getTriggerType()));
            map.put("triggerId", t.getTriggerId());
        }
        return map;
    }
    @Nullable @Exclude
    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getLedColor() {
        return ledColor;
    }

    @Nullable
    @Exclude
    public Uri getMediaUri() {
        return mediaUri;
    }

    @Exclude
    @Override
    public String getName() {
        // Joins what is already cached in displayTitle, displayContent and, for geo reminders,
        // displayDateTime, with no separator and without computing missing caches, so it is ""
        // until the display getters have run.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(displayTitle)) {
            builder.append(displayTitle);
        }
        if (!TextUtils.isEmpty(displayContent)) {
            builder.append(displayContent);
        }
        if (this.isGeoLocation()) {
            if (!TextUtils.isEmpty(displayDateTime)) {
                builder.append(displayDateTime);
            }
        }
        return builder.toString();
    }

    @Nullable
    @Exclude
    public String getNote() {
        return note;
    }

    @Exclude
    public Recurrence getRecurring() {
        return recurring;
    }

    @Exclude
    public Drawable getReminderIcon(Context context) {
        // Precedence is trigger, then location, then time; a trigger uses the icon attribute of
        // its trigger type.
        @AttrRes int icon;
        if (this.isTrigger()) {
            icon = this.getTrigger().getTriggerType().getIconAttr();
        } else if (this.isGeoLocation()) {
            icon = R.attr.ic_location;
        } else {
            icon = R.attr.ic_time;
        }
        // Resolve the themed icon attribute to a drawable resource
        final Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(new int[] {icon});
        // getResourceId gives 0 when the theme does not define the attribute; the TypedArray is
        // recycled as soon as the id is read.
        final int id = a.getResourceId(0, 0);
        a.recycle();
        return ContextCompat.getDrawable(context, id);
    }

    @Exclude
    public String getRingtoneName(Context context) {
        // Looks the title up once per uri; setRingtoneUri clears the cached name, and with no uri
        // the result is null.
        if (getRingtoneUri() != null && TextUtils.isEmpty(displayRingtoneName)) {
            displayRingtoneName = RingtoneNames.getRingtoneTitle(context, getRingtoneUri());
        }
        return displayRingtoneName;
    }

    @Exclude
    public Uri getRingtoneUri() {
        return ringtoneUri;
    }

    @Exclude
    public String getTitle() {
        return title;
    }

    @Exclude
    public Trigger getTrigger() {
        return trigger;
    }

    @Exclude
    public String getTriggerDisplayName(Context context) {
        if (!isTrigger()) return null;
        return trigger.getDisplayName(context);
    }

    @Exclude
    public boolean isArchived() {
        // && binds before ||, so a reminder is archived when cancelled, or when it is a plain
        // one-off timed reminder whose date has passed; a location reminder with a past date is
        // not archived unless cancelled.
        return isCancelled() || !(isTrigger() || isGeoLocation() || isRecurring())
                && getDateToRemind().before(new Date());
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    @Exclude
    public boolean isGeoLocation() {
        return getGeoLocation() != null;
    }

    public boolean isHasLed() {
        return hasLed;
    }

    public boolean isHasSound() {
        return hasSound;
    }

    public boolean isHasVibrate() {
        return hasVibrate;
    }

    @Exclude
    public boolean isRecurring() {
        return (recurring != Recurrence.NONE);
    }

    public boolean isSilent() {
        return isSilent;
    }

    @Exclude
    public boolean isTrigger() {
        // A Trigger with an empty id counts as no trigger for the display, icon and archive logic.
        return getTrigger() != null && !TextUtils.isEmpty(getTrigger().getTriggerId());
    }

    public boolean isWasFbDismissed() {
        return wasFbDismissed;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    @Exclude
    public void setContents(@Nullable String contents) {
        this.contents = contents;
        // Clears the cached contents text so getDisplayContents rebuilds it; the cached content
        // type is kept.
        displayContent = null;
    }

    @Exclude
    public void setDateToRemind(Date dateToRemind) {
        this.dateToRemind = dateToRemind;
        // Clears the cached date-time text so getDisplayDateTime formats the new date.
        displayDateTime = null;
    }

    public void setDeviceIdWithMedia(String deviceIdWithMedia) {
        this.deviceIdWithMedia = deviceIdWithMedia;
    }

    public void setDeviceNameWithMedia(String deviceNameWithMedia) {
        this.deviceNameWithMedia = deviceNameWithMedia;
    }

    @PropertyName("contents")
    public void setFbContents(String cipherText) {
        // Decrypts before the regular setter, which also clears the contents cache.
        this.setContents(decrypt(cipherText));
    }

    @PropertyName("dateToRemind")
    public void setFbDateToRemind(long dateMs) {
        this.setDateToRemind(new Date(dateMs));
    }

    @PropertyName("geoLocation")
    public void setFbGeoLocation(@Nullable Map<String, Object> map) {
        // A null map leaves the current location unchanged; lat and lng are cast to Double, so the
        // map must hold them as Double values.
        if (map == null) return;
        GeoLocation g = new GeoLocation();
        g.setLat((Double) map.get("lat"));
        g.setLng((Double) map.get("lng"));
        g.setLocationDisplayName((String) map.get("locationDisplayName"));
        this.setGeoLocation(g);
    }

    @PropertyName("mediaUri")
    public void setFbMediaUri(String mediaUriString) {
        this.setMediaUri(TypeConverters.stringToUri(mediaUriString));
    }

    @PropertyName("note")
    public void setFbNote(String cipherText) {
        this.setNote(decrypt(cipherText));
    }

    @PropertyName("recurring")
    public void setFbRecurring(int value) {
        this.setRecurring(TypeConverters.intToReminderType(value));
    }

    @PropertyName("ringtoneUri")
    public void setFbRingtoneUri(String uriString) {
        Uri ringtoneUri = TypeConverters.stringToUri(uriString);
        // Drop ringtones that can no longer be resolved
        if (ringtoneUri != null) {
            try {
                // Checked with the application context; a null ringtone or any exception clears
                // the uri, leaving no ringtone uri and no cached name.
                Ringtone ringtone = RingtoneManager.getRingtone(App.getAppContext(), ringtoneUri);
                if (ringtone == null) {
                    ringtoneUri = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ringtoneUri = null;
            }
        }
        this.setRingtoneUri(ringtoneUri);
    }

    @PropertyName("title")
    public void setFbTitle(String cipherText) {
        this.setTitle(decrypt(cipherText));
    }

    @PropertyName("trigger")
    public void setFbTrigger(@Nullable Map<String, Object> map) {
        // A null map leaves the current trigger unchanged; TypeConverters turns the stored string
        // back into a trigger type, the reverse of getFbTrigger.
        if (map == null) return;
        Trigger t = new Trigger();
        t.setTriggerType(TypeConverters.stringToTriggerType((String) map.get("trigger")));
        t.setTriggerId((String) map.get("triggerId"));
        this.setTrigger(t);
    }

    @Exclude
    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setHasLed(boolean hasLed) {
        this.hasLed = hasLed;
    }

    public void setHasSound(boolean hasSound) {
        this.hasSound = hasSound;
    }

    public void setHasVibrate(boolean hasVibrate) {
        this.hasVibrate = hasVibrate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }

    @Exclude
    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    @Exclude
    public void setNote(@Nullable String note) {
        this.note = note;
    }

    @Exclude
    public void setRecurring(Recurrence recurring) {
        this.recurring = recurring;
    }

    @Exclude
    public void setRingtoneUri(Uri ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
        // Clears the cached title so getRingtoneName looks it up again for the new uri.
        displayRingtoneName = null;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }

    @Exclude
    public void setTitle(String title) {
        this.title = title;
        // Clears the cached title so getDisplayTitle rebuilds it, prefix included.
        displayTitle = null;
    }

    @Exclude
    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

    public void setWasFbDismissed(boolean wasFbDismissed) {
        this.wasFbDismissed = wasFbDismissed;
    }

    /**
     * Starts with no recurrence (Recurrence.NONE).
     */
    public Reminder() {
    }

    public Reminder(Recurrence recurring) {
        this.recurring = recurring;
    }
}
