/*
 * Robolectric tests of TrialManager against its SharedPreferences. The first test starts a fresh
 * trial and checks that a second initTrial keeps the same end time. The second writes an expired
 * start directly and checks that initTrial does not renew it and that no access check lets it
 * through. startTrialDaysAgo skips initTrial and writes the stored state itself.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The 14-day trial starts once and gives access only while it runs; the unpaid store lets nothing
 * pass it once it is over.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the trial's start the given number of days back, as if it had been started then.
     */
    public static void startTrialDaysAgo(Context context, int days) {
        // The store name and the start and days keys must match what TrialManager reads, or this
        // helper has no effect. The start is now minus whole days; for example, 15 days puts it
        // 1,296,000,000 ms back, one day past a 14-day trial. commit writes synchronously, so the
        // next call in the test already sees the values.
        context.getSharedPreferences("billing_trial", Context.MODE_PRIVATE).edit()
                .putLong("start", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
                .putInt("days", 14).commit();
    }

    @Test
    public void trialStartsOnceAndRunsFourteenDays() {
        // Before initTrial there is no trial and no access.
        assertFalse(TrialManager.isTrialing(app));
        assertFalse(TrialManager.hasAccess());

        TrialManager.initTrial(app);
        long end = TrialManager.getTrialEndTime(app);
        assertTrue(TrialManager.hasAccess());
        assertEquals(14, TrialManager.getTrialDays(app));
        assertFalse(TrialManager.shouldShowTrialExpired(app));

        // A second initTrial must leave the stored end time unchanged.
        TrialManager.initTrial(app);
        assertEquals(end, TrialManager.getTrialEndTime(app));
    }

    @Test
    public void expiredTrialCannotBeRestartedOrPassed() {
        // A trial started 15 days ago with 14 days ended one day ago.
        startTrialDaysAgo(app, 15);

        TrialManager.initTrial(app);
        assertFalse(TrialManager.isPremium(app));
        assertFalse(TrialManager.hasAccess());
        assertTrue(TrialManager.isTrialActive(app));
        // The first value of checkSubscriptions must also be false, so the unpaid path grants
        // nothing either.
        assertFalse(TrialManager.checkSubscriptions(app).blockingFirst());

        // The expired notice is due once. After markTrialExpiredShown it is no longer due.
        assertTrue(TrialManager.shouldShowTrialExpired(app));
        TrialManager.markTrialExpiredShown(app);
        assertFalse(TrialManager.shouldShowTrialExpired(app));
    }
}
