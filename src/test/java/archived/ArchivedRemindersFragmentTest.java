/*
 * Saves two past reminders and one future one, opens the main screen through MainScreen, and
 * checks that the Archived tab lists only the past two, the more recent first: "Old one" is one
 * minute past, "Older one" two. Tapping a row then starts ViewReminderDialogActivity.
 */
package archived;

import static com.fendetix.remindee.MainScreen.save;
import static com.fendetix.remindee.MainScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.fendetix.remindee.MainScreen;
import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.reminder_dialog.view.ViewReminderDialogActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Archived tab shows past one-shot reminders, apart from the upcoming ones; a tap shows one.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivedRemindersFragmentTest {

    @Test
    public void showsThePastRemindersAndOpensThem() throws Exception {
        save("Old one", -60_000);
        save("Older one", -120_000);
        save("Buy milk", 60_000);
        MainScreen screen = new MainScreen();
        // The lists load in the background, so wait until both archived rows are there.
        waitUntil(() -> screen.titles(ArchivedRemindersFragment.class).size() == 2);

        assertEquals(Arrays.asList("Old one", "Older one"), screen.titles(ArchivedRemindersFragment.class));
        ((ViewPager) screen.activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Pager page 1 is the Archived tab; it has to be shown because find only matches shown
        // views.
        MainScreen.settle();
        // The tap goes to the row's first child, the part of the row that takes clicks.
        MainScreen.main(screen.row(ArchivedRemindersFragment.class, "Old one")).performClick();
        assertEquals(ViewReminderDialogActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
