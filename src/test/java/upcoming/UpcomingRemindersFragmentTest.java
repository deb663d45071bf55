/*
 * Drives the main screen that MainScreen builds under Robolectric. Reminders are saved through the
 * data layer with save, then read back from the Upcoming tab with titles and row. Because loading
 * is asynchronous, every check that follows a change waits on a condition with waitUntil, and
 * MainScreen.settle is called after long presses and action clicks before the action items are
 * looked up. Results are checked twice, on screen and in ReminderRepository, through
 * archivedInDatabase and observeAllRemindersOnce.
 */
package upcoming;

import static com.fendetix.remindee.MainScreen.find;
import static com.fendetix.remindee.MainScreen.main;
import static com.fendetix.remindee.MainScreen.save;
import static com.fendetix.remindee.MainScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.MainScreen;
import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogActivity;
import com.fendetix.remindee.ui.reminder_dialog.snooze.RescheduleDialogActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.helpers.ReminderAlarms;
import app.ids.ViewIds;
import app.sync.ReminderRepository;
import archived.ArchivedRemindersFragment;

/**
 * The Upcoming tab of the main screen, over reminders saved through the data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingRemindersFragmentTest {

    /**
     * Takes the archived list once with blockingFirst, so it reflects the database rather than the
     * Archived tab; titles keep the repository's order.
     */
    private static List<String> archivedInDatabase() {
        List<String> titles = new ArrayList<>();
        for (Reminder reminder : ReminderRepository.observeArchivedReminders().blockingFirst()) {
            titles.add(reminder.getTitle());
        }
        return titles;
    }

    /**
     * Action items are looked up by their title text across the whole window, since the action
     * mode bar is not inside the fragment's view; null means the item is not shown.
     */
    private static View actionItem(MainScreen screen, String title) {
        return find(screen.activity.getWindow().getDecorView(), title);
    }

    @Test
    public void showsTheEmptyStateThenTheSavedRows() throws Exception {
        MainScreen screen = new MainScreen();
        // With nothing saved yet, the tab first shows its empty-state text.
        waitUntil(() -> find(screen.tab(UpcomingRemindersFragment.class).requireView(), "No upcoming reminders") != null);

        save("Buy milk", 60_000);
        save("Old one", -60_000);
        // The rows were saved behind the running screen; the test relies on this pause and resume
        // to bring them into the tab.
        screen.controller.pause().resume();
        // Only the reminder a minute ahead counts as upcoming; Old one, saved a minute back, is
        // left out.
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).equals(Collections.singletonList("Buy milk")));
        assertTrue(screen.row(UpcomingRemindersFragment.class, "Buy milk").isShown());
        // The progress container must be hidden once the rows are in.
        assertFalse(screen.tab(UpcomingRemindersFragment.class).requireView().findViewById(ViewIds.progress_container).isShown());
    }

    @Test
    public void searchFiltersTheRows() throws Exception {
        save("Buy milk", 60_000);
        save("Call Anna", 120_000);
        // Twelve tasks a minute apart follow the first two, and Zoo tickets comes an hour ahead,
        // making 15 rows: enough that the last row is never laid out.
        for (int i = 1; i <= 12; i++) {
            save("Task " + i, 120_000 + i * 60_000);
        }
        save("Zoo tickets", 3_600_000);
        MainScreen screen = new MainScreen();
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).size() == 15);
        assertNull(screen.row(UpcomingRemindersFragment.class, "Zoo tickets")); // its row was never drawn

        MenuItem search = ((Toolbar) screen.activity.findViewById(ViewIds.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("zoo", false);
        // Search finds a row that was never drawn, so the filter works on the list's data, not on
        // its views.
        assertEquals(Collections.singletonList("Zoo tickets"), screen.titles(UpcomingRemindersFragment.class));
        ((SearchView) search.getActionView()).setQuery(" MILK ", false);
        // The query " MILK ", set just before, has blanks around it and capitals, yet still
        // matches Buy milk.
        assertEquals(Collections.singletonList("Buy milk"), screen.titles(UpcomingRemindersFragment.class));
        ((SearchView) search.getActionView()).setQuery("", false);
        // An empty query brings all 15 rows back.
        assertEquals(15, screen.titles(UpcomingRemindersFragment.class).size());
    }

    @Test
    public void tapOpensTheReminderAndLongPressSelectsForTheActions() throws Exception {
        Reminder milk = save("Buy milk", 60_000);
        save("Call Anna", 120_000);
        save("Pay rent", 180_000);
        MainScreen screen = new MainScreen();
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).size() == 3);

        // A plain tap opens the edit dialog activity, with the reminder's id in the "id" extra.
        main(screen.row(UpcomingRemindersFragment.class, "Buy milk")).performClick();
        Intent opened = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(EditReminderDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(milk.getId(), opened.getStringExtra("id"));

        // Reschedule is offered for one selected reminder only.
        main(screen.row(UpcomingRemindersFragment.class, "Buy milk")).performLongClick();
        MainScreen.settle();
        actionItem(screen, "Reschedule").performClick();
        assertEquals(RescheduleDialogActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        MainScreen.settle();

        // After one row is selected by a long press, a plain tap on another adds it to the
        // selection rather than opening it.
        main(screen.row(UpcomingRemindersFragment.class, "Buy milk")).performLongClick();
        main(screen.row(UpcomingRemindersFragment.class, "Call Anna")).performClick();
        MainScreen.settle();
        assertNull(actionItem(screen, "Reschedule"));
        actionItem(screen, "Archive").performClick();
        // Archiving both selected rows leaves Pay rent alone in Upcoming.
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).equals(Collections.singletonList("Pay rent")));
        // The two archived reminders show in the Archived tab and in the database alike.
        assertEquals(2, screen.titles(ArchivedRemindersFragment.class).size());
        assertEquals(2, archivedInDatabase().size());

        main(screen.row(UpcomingRemindersFragment.class, "Pay rent")).performLongClick();
        MainScreen.settle();
        actionItem(screen, "Delete").performClick();
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).isEmpty());
        // Delete removes Pay rent from the store entirely: of the three saved, only the two
        // archived remain.
        assertEquals(2, ReminderRepository.observeAllRemindersOnce().blockingFirst().size());
    }

    @Test
    public void swipeArchivesAfterTheUndoTimeUnlessUndone() throws Exception {
        save("Buy milk", 60_000);
        // Only the second reminder gets an alarm, so the alarm asserted below can only be its own.
        ReminderAlarms.applyReminder(save("Call Anna", 120_000), RuntimeEnvironment.getApplication());
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        assertNotNull(alarms.getNextScheduledAlarm());
        MainScreen screen = new MainScreen();
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).size() == 2);

        RecyclerView list = MainScreen.list(screen.tab(UpcomingRemindersFragment.class));
        // Both rows are swiped: position 0 is Buy milk, position 1 the second reminder.
        MainScreen.swipe(list, 0);
        MainScreen.swipe(list, 1);
        // A swiped row stays in the list offering undo; tapping it on position 0 keeps Buy milk
        // upcoming.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.reminder_undo_archive).performClick();

        // The second reminder moves to Archived only once the undo time has run out, which these
        // waits cover.
        waitUntil(() -> screen.titles(UpcomingRemindersFragment.class).equals(Collections.singletonList("Buy milk")));
        waitUntil(() -> screen.titles(ArchivedRemindersFragment.class).equals(Collections.singletonList("Call Anna")));
        assertEquals(Collections.singletonList("Call Anna"), archivedInDatabase());
        assertTrue(screen.row(UpcomingRemindersFragment.class, "Buy milk").isShown());
        // Archiving the second reminder cancelled its alarm, so none is left scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
