/*
 * Opens the GDPR dialog twice from a bare activity, declining the first time and accepting the
 * second, and checks that both ReminderRepository's accepted flag and the GDPR setting follow the
 * latest answer.
 */
package com.fendetix.remindee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fendetix.remindee.ui.settings.SettingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.sync.ReminderRepository;

/**
 * The GDPR dialog App shows from the settings stores the answer through ReminderRepository.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void gdprDialogStoresTheChoice() {
        // Any AppCompatActivity will do as the dialog host.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        App.showGdprSettings(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted to the main thread before the stored choice is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ReminderRepository.isGdprAccepted(activity));
        assertFalse(ReminderRepository.isSettingEnabled(activity, SettingType.GDPR));

        // A second dialog, this time accepted, shows that an earlier refusal can be reversed.
        App.showGdprSettings(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReminderRepository.isSettingEnabled(activity, SettingType.GDPR));
        assertTrue(ReminderRepository.isGdprAccepted(activity));
    }
}
