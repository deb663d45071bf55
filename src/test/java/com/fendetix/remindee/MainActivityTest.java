/*
 * Drives MainActivity through MainScreen. The first test checks the tab titles, the toolbar and
 * the locked drawer. The second checks that the create button starts CreateReminderDialogActivity
 * for a result and that a returned id brings the new reminder into view. The third checks that the
 * menu items start the Settings and More screens.
 */
package com.fendetix.remindee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.more.MoreActivity;
import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;
import com.fendetix.remindee.ui.settings.SettingsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.ids.ViewIds;
import upcoming.UpcomingRemindersFragment;

/**
 * The main screen (the launcher's route to it is in IntroActivityTest): two tabs, the create
 * button and the options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsTheTabsUnderTheToolbar() {
        MainScreen screen = new MainScreen();
        MainActivity main = screen.activity;
        TabLayout tabs = main.findViewById(R.id.view_pager_tabs);
        assertEquals("Upcoming", tabs.getTabAt(0).getText().toString());
        assertEquals("Archived", tabs.getTabAt(1).getText().toString());
        assertNotNull(main.findViewById(ViewIds.toolbar));
        assertEquals("Reminders", main.getSupportActionBar().getTitle().toString());
        DrawerLayout drawer = main.findViewById(ViewIds.drawer_layout);
        // The navigation drawer is locked closed, so it cannot be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void createButtonOpensTheDialogAndBringsTheNewReminderIntoView() throws Exception {
        // Twelve reminders due one to twelve minutes ahead fill the list past the screen, so the
        // new row has to be scrolled to.
        for (int i = 0; i < 12; i++) {
            MainScreen.save("Reminder " + i, 60_000 * (i + 1));
        }
        MainScreen screen = new MainScreen();
        screen.activity.findViewById(R.id.fab_create_reminder).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(CreateReminderDialogActivity.class.getName(), request.intent.getComponent().getClassName());

        // The dialog saves the reminder and returns its id; the list reloads as the screen resumes.
        Reminder created = MainScreen.save("Created", 3_600_000);
        // Pausing and resuming around the result follows what Android does when the dialog
        // returns; the list reloads on resume.
        screen.controller.pause();
        // The result carries the new reminder's id under "id".
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("id", created.getId()));
        screen.controller.resume();
        MainScreen.waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).contains("Created"));
        MainScreen.settle();
        LinearLayoutManager rows = (LinearLayoutManager) MainScreen.list(screen.tab(UpcomingRemindersFragment.class)).getLayoutManager();
        // "Created" is due in an hour, after all twelve others, so it is the thirteenth row at
        // position 12; its being fully visible shows the list scrolled to it.
        assertEquals(12, rows.findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void optionsMenuOpensSettingsAndMore() {
        MainScreen screen = new MainScreen();
        ShadowActivity main = shadowOf(screen.activity);
        // Each click records its started intent, and getNextStartedActivity takes them in order.
        main.clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
        main.clickMenuItem(R.id.action_more);
        assertEquals(MoreActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
    }
}
