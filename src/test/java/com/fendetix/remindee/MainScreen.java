/*
 * A test driver shared by the screen tests. Constructing one starts MainActivity fully and makes
 * it visible, then settles the main looper. The static save writes through ReminderRepository and
 * blocks, so rows exist before a screen is built. tab finds a tab fragment among the child
 * fragments of the activity's first fragment, list takes its RecyclerView, and titles, row, find
 * and main read or locate rows. settle and waitUntil advance the main looper, and swipe feeds a
 * synthetic touch sequence.
 */
package com.fendetix.remindee;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ids.ViewIds;
import app.sync.ReminderRepository;
import ui.reminders.ReminderListAdapter;

/**
 * Test driver of the main screen: saves reminders through the data layer, starts MainActivity as
 * Android does, waits for the lists to load and reads or touches their rows.
 */
public class MainScreen {
    /**
     * Kept so that tests can pause and resume the activity later.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    public final MainActivity activity;

    public MainScreen() {
        // setup runs create, start and resume; visible attaches the window, so views get laid out
        // and isShown can hold.
        activity = controller.setup().visible().get();
        settle();
    }

    /**
     * Saves a plain time reminder due in the given milliseconds (past when negative).
     */
    public static Reminder save(String title, long dueIn) {
        // With recurrence NONE the reminder is one-shot; its contents are derived from the title.
        Reminder reminder = new Reminder(Recurrence.NONE);
        reminder.setTitle(title);
        reminder.setContents(title + " notes");
        reminder.setDateToRemind(new Date(System.currentTimeMillis() + dueIn));
        return ReminderRepository.saveReminder(reminder).blockingFirst();
    }

    /**
     * The tab fragment of the given class.
     */
    public <T extends Fragment> T tab(Class<T> type) {
        // The activity's first fragment must be the one hosting the tabs as its child fragments.
        Fragment pager = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A missing tab of that type fails the test.
        throw new AssertionError("no tab " + type);
    }

    public static RecyclerView list(Fragment tab) {
        return tab.requireView().findViewById(ViewIds.list);
    }

    /**
     * The titles of a tab's rows, in order.
     */
    public List<String> titles(Class<? extends Fragment> type) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's item list, not the drawn views.
        for (Reminder reminder : ((ReminderListAdapter) list(tab(type)).getAdapter()).getItems()) {
            titles.add(reminder.getTitle());
        }
        return titles;
    }

    /**
     * The row of a tab showing the given title.
     */
    public View row(Class<? extends Fragment> type, String title) {
        return find(list(tab(type)), title);
    }

    /**
     * Runs the main thread's pending work and animations.
     */
    public static void settle() {
        // Moves the looper clock on by one second, running posted and delayed work that falls due
        // in that span, such as animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Lets background work (database, timers) finish until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a real 25 ms sleep for background threads, then 100 ms of looper
        // time for the results they posted; that is about five seconds of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The shown view with this text under the root, or null.
     */
    public static View find(View view, String text) {
        // Only shown views count, so rows in a hidden tab are skipped; the search is depth-first
        // and the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The ViewGroup test sits in the loop condition, so a leaf simply skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The main part of a row (its first child): the part taps and presses go to.
     */
    public static View main(View text) {
        View view = text;
        // The view must lie inside a RecyclerView; the loop climbs to the row, the RecyclerView's
        // direct child.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return ((ViewGroup) view).getChildAt(0);
    }

    /**
     * Drags a row of the list across most of its width, as a finger would.
     */
    public static void swipe(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches at the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each 9% of the width further on: on a 720-pixel list, x goes
            // from 10 in steps of 64.8 to 658.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() * 0.09f, y, 0));
        }
        // Lifts at 90% of the width, 220 ms after the press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, list.getWidth() * 0.9f, y, 0));
        // Lets the swipe's animation and callbacks run.
        settle();
    }
}
