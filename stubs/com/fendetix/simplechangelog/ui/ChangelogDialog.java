package com.fendetix.simplechangelog.ui;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.simplechangelog.ui.models.Changelog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the dialog of the maker's changelog library (com.fendetix.simplechangelog, not
 * served), written from the app's calls: shows a changelog's entries as a list under its version
 * name. show lists the entries for this device's SDK level, showFull lists them all.
 */
public class ChangelogDialog {

    public static void show(Context context, Changelog changelog, int themeRes) {
        show(context, changelog, themeRes, false);
    }

    public static void showFull(Context context, Changelog changelog, int themeRes) {
        show(context, changelog, themeRes, true);
    }

    private static void show(Context context, Changelog changelog, int themeRes, boolean all) {
        List<CharSequence> items = new ArrayList<>();
        for (Changelog.Entry entry : changelog.entries) {
            if (all || entry.maxSdk <= 0 || Build.VERSION.SDK_INT <= entry.maxSdk) items.add(entry.text);
        }
        new AlertDialog.Builder(context, themeRes)
                .setTitle(changelog.versionName)
                .setItems(items.toArray(new CharSequence[0]), null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
