/*
 * Builds a changelog from string-array resources and shows it in a ChangelogDialog. The dialog
 * uses a dark or light style depending on the dark-theme setting. Both show methods rebuild the
 * changelog on every call and differ only in which ChangelogDialog entry point they call.
 */
package app.helpers;

import android.content.Context;
import android.text.Html;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.settings.SettingType;
import com.fendetix.simplechangelog.ui.ChangelogDialog;
import com.fendetix.simplechangelog.ui.models.Changelog;

import app.changelog.ChangelogBuilder;
import app.sync.ReminderRepository;

public class ChangelogHelper extends ChangelogDialog {

    private static Changelog buildChangelog(Context context) {
        ChangelogBuilder builder = new ChangelogBuilder()
                .versionCode(49)
                .versionName("1.6.1");


        // Entries from changelog_new are parsed as HTML before they are added, while the fix
        // entries further down are added as plain strings.
        for (String s : context.getResources().getStringArray(R.array.changelog_new)) {
            builder.addChange(Html.fromHtml(s));
        }

        // Both pre-Oreo arrays go through addForSdk with the number 24, instead of addChange.
        for (String s : context.getResources().getStringArray(R.array.changelog_pre_oreo_new)) {
            builder.addForSdk(24, s);
        }

        for (String s : context.getResources().getStringArray(R.array.changelog_pre_oreo_fixes)) {
            builder.addForSdk(24, s);
        }

        for (String s : context.getResources().getStringArray(R.array.changelog_fixes)) {
            builder.addChange(s);
        }

        return builder.build();
    }

    public static void showChangelog(Context context) {
        // The setting is read again on each call, so a theme change takes effect the next time the
        // dialog opens.
        ChangelogDialog.show(context,
                buildChangelog(context),
                ReminderRepository.isSettingEnabled(context, SettingType.DARK_THEME) ? R.style.AppTheme_Dark_Dialog : R.style.AppTheme_Dialog);
    }

    public static void showFullChangelog(Context context) {
        ChangelogDialog.showFull(context,
                buildChangelog(context),
                ReminderRepository.isSettingEnabled(context, SettingType.DARK_THEME) ? R.style.AppTheme_Dark_Dialog : R.style.AppTheme_Dialog);

    }
}
