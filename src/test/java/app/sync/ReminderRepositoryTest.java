/*
 * Exercises ReminderRepository's local side. Reminders with different times, places and triggers
 * are saved, read back by id and sorted into the upcoming, archived, location and trigger lists.
 * An archived reminder loses its copied media file on delete, place cache entries move between
 * recent and favourite, and the sync dialog snooze is checked against a seven-day window. Every
 * call blocks on blockingFirst, so each assertion sees a finished write. Lists are compared as
 * sorted title sets, so order only matters where a test reads get(0).
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.GeoLocation;
import com.fendetix.remindee.data.models.PlaceCacheResult;
import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.Trigger;
import com.fendetix.remindee.data.models.TriggerType;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.helpers.FileHelper;

/**
 * Reminders, places and settings go through ReminderRepository into the database App opens (Room on
 * SQLite) and into preferences; signed out, nothing is written remotely.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderRepositoryTest {
    /**
     * One hour either side of now decides whether a reminder counts as past or future.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A time reminder made as the remote store makes one: no recurrence is set.
     */
    private static Reminder reminder(String title, long at) {
        // Recurrence stays unset, so reading back NONE shows that the repository fills it in.
        Reminder reminder = new Reminder();
        reminder.setTitle(title);
        reminder.setDateToRemind(new Date(at));
        return reminder;
    }

    private static Reminder save(Reminder reminder) {
        // Waits for the first emission, the saved reminder, which carries the id assigned on save.
        return ReminderRepository.saveReminder(reminder).blockingFirst();
    }

    private static Set<String> titles(List<Reminder> reminders) {
        // A TreeSet drops order and duplicates, so lists compare by which titles they hold.
        Set<String> titles = new TreeSet<>();
        for (Reminder reminder : reminders) titles.add(reminder.getTitle());
        return titles;
    }

    private static Set<String> set(String... titles) {
        return new TreeSet<>(List.of(titles));
    }

    @Test
    public void savedRemindersAreReadByIdAndInEachList() {
        // Times are relative to the real clock because upcoming versus archived is judged against
        // the current time.
        long now = System.currentTimeMillis();
        Reminder later = save(reminder("Later", now + HOUR));
        save(reminder("Earlier", now - HOUR));
        // Place and Wifi are due an hour ago, yet the asserts below expect them in the upcoming
        // list: a location or a trigger keeps a past reminder out of the archive.
        Reminder place = reminder("Place", now - HOUR);
        place.setGeoLocation(new GeoLocation(52.5, 13.4, "Office"));
        save(place);
        Reminder wifi = reminder("Wifi", now - HOUR);
        wifi.setTrigger(new Trigger(TriggerType.WIFI, "home"));
        save(wifi);

        Reminder read = ReminderRepository.getReminder(later.getId()).blockingFirst();
        assertEquals("Later", read.getTitle());
        assertEquals(now + HOUR, read.getDateToRemind().getTime());
        // Recurrence was never set, yet it reads back as NONE.
        assertEquals(Recurrence.NONE, read.getRecurring());

        // All four rows come back, whatever their list.
        assertEquals(4, ReminderRepository.observeAllRemindersOnce().blockingFirst().size());
        assertEquals(set("Later", "Place", "Wifi"), titles(ReminderRepository.observeUpcomingReminders().blockingFirst()));
        assertEquals(set("Earlier"), titles(ReminderRepository.observeArchivedReminders().blockingFirst()));
        assertEquals(set("Place"), titles(ReminderRepository.observeLocationReminders().blockingFirst()));
        assertEquals("Office", ReminderRepository.observeLocationReminders().blockingFirst().get(0)
                .getGeoLocation().getLocationDisplayName());
        assertEquals(set("Wifi"), titles(ReminderRepository.observeRemindersForTriggerType(TriggerType.WIFI).blockingFirst()));
        assertEquals(set("Wifi"), titles(ReminderRepository.observeRemindersForTrigger(TriggerType.WIFI, "home").blockingFirst()));
        // The trigger value must match too: the same type with "work" instead of "home" finds
        // nothing.
        assertEquals(set(), titles(ReminderRepository.observeRemindersForTrigger(TriggerType.WIFI, "work").blockingFirst()));
    }

    @Test
    public void anIdWithNoRowEndsEmpty() {
        // An unknown id completes with no item rather than failing, so callers get an empty
        // stream.
        ReminderRepository.getReminder("no-such-id").test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertNoValues()
                .assertComplete();
    }

    @Test
    public void archivedRemindersMoveListAndDeletedOnesTakeTheirCopiedMedia() throws Exception {
        File source = new File(app.getCacheDir(), "note.txt");
        Files.write(source.toPath(), "buy milk".getBytes());
        // Copies the file into the app's FILES media directory; the emission's value is the new
        // Uri, which the reminder then stores.
        Uri copied = FileHelper.copyUriInBackground(app, Uri.fromFile(source), FileHelper.MediaCategory.FILES)
                .blockingFirst().getValue();
        File copy = new File(FileHelper.getMediaDir(app, FileHelper.MediaCategory.FILES), "note.txt");
        // The copy keeps the source file's name.
        assertTrue(copy.exists());

        Reminder reminder = reminder("Milk", System.currentTimeMillis() + HOUR);
        reminder.setMediaUri(copied);
        save(reminder);

        reminder.setTitle("Milk, done");
        reminder.setCancelled(true);
        // Cancelling moves the reminder from upcoming to archived, and the new title shows that
        // the row was rewritten.
        ReminderRepository.updateReminder(reminder).blockingFirst();
        assertEquals(set(), titles(ReminderRepository.observeUpcomingReminders().blockingFirst()));
        assertEquals(set("Milk, done"), titles(ReminderRepository.observeArchivedReminders().blockingFirst()));

        // The delete emits true and also removes the media copy that the reminder's Uri points to.
        assertTrue(ReminderRepository.deleteReminders(app, Collections.singletonList(reminder)).blockingFirst());
        // blockingFirst(null) yields the default because getReminder completes empty for a missing
        // id.
        assertNull(ReminderRepository.getReminder(reminder.getId()).blockingFirst(null));
        assertFalse(copy.exists());
    }

    @Test
    public void placesAreKeptAsRecentOrFavourite() {
        PlaceCacheResult cafe = place("cafe", "Cafe", 1000);
        PlaceCacheResult park = place("park", "Park", 2000);
        ReminderRepository.savePlaceCache(cafe).blockingFirst();
        ReminderRepository.savePlaceCache(park).blockingFirst();
        List<PlaceCacheResult> recent = ReminderRepository.observeRecentPlaces().blockingFirst();
        // Recent places come newest first by last-modified date: park at 2000 ahead of cafe at
        // 1000.
        assertEquals("Park", recent.get(0).getName());
        assertEquals(2, recent.size());
        assertEquals(13.4, recent.get(0).getLatLng().getLng(), 0);

        cafe.setFavourite(true);
        // Saving again under the same id updates the entry; once it is a favourite, cafe leaves
        // the recent list and only park stays there.
        ReminderRepository.savePlaceCache(cafe).blockingFirst();
        List<PlaceCacheResult> favourites = ReminderRepository.observeFavouritePlaces().blockingFirst();
        assertEquals(1, favourites.size());
        assertEquals("Cafe", favourites.get(0).getName());
        assertEquals(1, ReminderRepository.observeRecentPlaces().blockingFirst().size());
    }

    private static PlaceCacheResult place(String id, String name, long modified) {
        PlaceCacheResult place = new PlaceCacheResult();
        place.setId(id);
        place.setName(name);
        place.setLastModifiedDate(new Date(modified));
        // Every place gets the same coordinates, so position plays no part in ordering.
        place.setGoogleLatLng(new LatLng(52.5, 13.4));
        return place;
    }

    @Test
    public void aSnoozedSyncDialogIsDueAfterSevenDays() {
        long now = System.currentTimeMillis();
        // With no snooze stored, the dialog is not due.
        assertFalse(ReminderRepository.isSyncDialogDue(app));
        // Six days back is still inside the seven-day window; eight days back, set next, is past
        // it.
        ReminderRepository.setSyncDialogSnoozeTime(app, now - TimeUnit.DAYS.toMillis(6));
        assertFalse(ReminderRepository.isSyncDialogDue(app));
        ReminderRepository.setSyncDialogSnoozeTime(app, now - TimeUnit.DAYS.toMillis(8));
        assertTrue(ReminderRepository.isSyncDialogDue(app));
    }
}
