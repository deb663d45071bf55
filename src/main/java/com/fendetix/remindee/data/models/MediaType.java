/*
 * Classifies a reminder into a media kind and supplies that kind's default-title and title-prefix
 * string resources. detect decides by whether the reminder has a media URI. A URI goes to fromUri
 * and is sorted by MIME type; otherwise the text contents are tested against each constant's
 * regex. Constants built without a prefix or pattern hold zero or null in those fields.
 */
package com.fendetix.remindee.data.models;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.fendetix.remindee.R;

import app.helpers.FileHelper;
import app.helpers.ReminderActions;

import java.util.regex.Pattern;

import media.UriMimeTypes;

public enum MediaType {
    PLAIN_TEXT(R.string.default_title_unknown),
    /**
     * detect tries the four pattern-bearing kinds in declaration order, so reordering these lines
     * changes which kind wins when text matches more than one pattern.
     */
    LOCATION(R.string.default_title_location, ReminderActions.GOOGLE_MAPS_URL_PATTERN),
    EMAIL(R.string.default_title_email, Patterns.EMAIL_ADDRESS),
    WEB_URL(R.string.default_title_url, Patterns.WEB_URL),
    PHONE(R.string.default_title_phone, Patterns.PHONE),

    IMAGE(R.string.default_title_image, R.string.default_title_image_prefix, R.drawable.ic_media_image),
    VIDEO(R.string.default_title_video, R.string.default_title_video_prefix, R.drawable.ic_media_video),
    AUDIO(R.string.default_title_audio, R.string.default_title_audio_prefix, R.drawable.ic_media_audio),
    FILE(R.string.default_title_file, R.string.default_title_file_prefix, R.drawable.ic_media_file),
    UNKNOWN(R.string.default_title_unknown, R.drawable.ic_media_unknown);

    private final int titleRes;
    private final int prefixRes;
    private final Pattern pattern;


    MediaType(int titleRes) {
        this(titleRes, 0, 0, null);
    }

    MediaType(int titleRes, int iconRes) {
        this(titleRes, 0, iconRes, null);
    }

    MediaType(int titleRes, Pattern pattern) {
        this(titleRes, 0, 0, pattern);
    }

    MediaType(int titleRes, int prefixRes, int icon) {
        this(titleRes, prefixRes, icon, null);
    }

    // the icon is accepted but not stored
    MediaType(int titleRes, int prefixRes, int icon, Pattern pattern) {
        this.titleRes = titleRes;
        this.prefixRes = prefixRes;
        this.pattern = pattern;
    }

    /**
     * A null URI falls through to text matching. Empty or null contents give UNKNOWN, and text
     * that no pattern finds gives PLAIN_TEXT. find() needs only part of the text to match, so a
     * link inside a longer sentence still counts.
     */
    public static MediaType detect(Context context, Reminder reminder) {
        if (reminder.getMediaUri() != null) {
            return fromUri(context, reminder.getMediaUri());
        } else {
            String content = reminder.getContents();
            if (TextUtils.isEmpty(content)) {
                return UNKNOWN;
            }
            for (MediaType t : values()) {
                final Pattern p = t.pattern;
                if (p != null) {
                    if (p.matcher(content).find()) return t;
                }
            }
        }
        return PLAIN_TEXT;
    }

    /**
     * Only the MIME type's prefix matters. For example, image/png gives IMAGE, while
     * application/pdf or a null or empty type all give FILE.
     */
    public static MediaType fromUri(Context context, Uri uri) {
        String mimeType = UriMimeTypes.getMimeType(context, uri);
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("image/")) {
                return IMAGE;
            } else if (mimeType.startsWith("video/")) {
                return VIDEO;
            } else if (mimeType.startsWith("audio/")) {
                return AUDIO;
            }
        }
        return FILE;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Only IMAGE maps to the images folder; every other kind, VIDEO and AUDIO included, uses the
     * files folder.
     */
    public FileHelper.MediaCategory getMediaFolder() {
        switch (this) {
            case IMAGE:
                return FileHelper.MediaCategory.IMAGES;
        }
        return FileHelper.MediaCategory.FILES;
    }

    public int getPrefixRes() {
        return prefixRes;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /**
     * True for FILE and WEB_URL only.
     */
    public boolean isFileLike() {
        return this == MediaType.FILE || this == MediaType.WEB_URL;
    }
}
