package com.fendetix.remindee;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;

import com.fendetix.remindee.data.models.room.AppDatabase;
import com.fendetix.remindee.ui.settings.SettingType;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.reminder.data.ReminderMigrations;
import app.sync.ReminderRepository;

/**
 * The application. The rest of the app reaches it, as a Context, through getInstance() and
 * getAppContext(), and the local database through getDatabase().
 */
public class App extends Application {

    private static final String DATABASE_NAME = "reminders.db";

    private static App instance;

    private AppDatabase database;

    public static App getInstance() {
        return instance;
    }

    public static App getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Placeholder options: the app is tied to no real Firebase project.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("reminders-placeholder")
                    .setApiKey("AIzaPlaceholderKeyForNoRealProject00000").build());
        }
    }

    /**
     * Opened on first use. Every schema migration is added, so a database of any older version
     * is upgraded with its rows kept.
     */
    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, AppDatabase.class, DATABASE_NAME)
                    .addMigrations(ReminderMigrations.MIGRATION_1_2, ReminderMigrations.MIGRATION_2_3,
                            ReminderMigrations.MIGRATION_3_4, ReminderMigrations.MIGRATION_4_5,
                            ReminderMigrations.MIGRATION_5_6)
                    .build();
        }
        return database;
    }

    /**
     * Usage data is collected only while the stored GDPR choice allows it.
     */
    public static void updateConsent(Context context) {
        boolean granted = ReminderRepository.isSettingEnabled(context, SettingType.GDPR);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(granted);
    }

    /**
     * Asks whether usage data may be collected and stores the answer.
     */
    public static void showGdprSettings(Context context) {
        new AlertDialog.Builder(context, R.style.AppTheme_Dialog)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(R.string.gdpr_dialog_message)
                .setPositiveButton(R.string.gdpr_accept,
                        (dialog, which) -> ReminderRepository.setGdprConsent(context, true))
                .setNegativeButton(R.string.gdpr_decline,
                        (dialog, which) -> ReminderRepository.setGdprConsent(context, false))
                .show();
    }
}
