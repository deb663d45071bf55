/*
 * Saves Wi-Fi and Bluetooth trigger reminders, applies them with ReminderAlarms, and drives
 * ReceiverService by replaying every service start the app has recorded. watches asks the
 * application which registered receivers match an action, which shows whether the service has set
 * up WifiReceiver or BluetoothReceiver. Registration and stopping do not happen at once, so
 * PlaceSearchActivityTest.waitUntil polls for them before any broadcast is sent. After a firing,
 * run is called again so that the service sees the starts queued since then.
 */
package com.fendetix.remindee.services;

import static com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.fendetix.remindee.data.models.Recurrence;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.Trigger;
import com.fendetix.remindee.data.models.TriggerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Date;

import app.helpers.ReminderAlarms;
import app.sync.ReminderRepository;
import reminderreceivers.BluetoothReceiver;
import reminderreceivers.WifiReceiver;

/**
 * A saved Wi-Fi or Bluetooth reminder makes ReceiverService watch for that network or device;
 * connecting fires the reminder, and once no reminder is left the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * The trigger id is the network id as a string for Wi-Fi and the device address for Bluetooth,
     * as the two tests pass them.
     */
    private Reminder saveAndApply(TriggerType type, String id, Recurrence recurrence) {
        Reminder reminder = new Reminder("Call home", null, null, new Date());
        reminder.setRecurring(recurrence);
        reminder.setTrigger(new Trigger(type, id));
        reminder = ReminderRepository.saveReminder(reminder).blockingFirst();
        ReminderAlarms.applyReminder(reminder, app);
        // applyReminder is the only app action in these tests before run, so the starts that run
        // replays come from here.
        return reminder;
    }

    /**
     * Runs the service for each start request the app made so far.
     */
    private ServiceController<ReceiverService> run(ServiceController<ReceiverService> controller) {
        // getNextStartedService removes each recorded start as it returns it, so the loop delivers
        // every queued start once and in order, and stops at null.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            controller.withIntent(start).startCommand(0, 1);
        }
        return controller;
    }

    private boolean watches(Class<?> receiver, String action) {
        // Receivers are matched by class with isInstance because the service registers instances
        // it creates itself.
        return shadowOf(app).getReceiversForIntent(new Intent(action)).stream().anyMatch(receiver::isInstance);
    }

    @Test
    public void joiningTheNetworkFiresTheReminderAndTheServiceStops() throws InterruptedException {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration expects a text SSID wrapped in double quotes.
        home.SSID = "\"Home\"";
        // addNetwork returns the id the platform gives the network; that id, as a string, becomes
        // the reminder's trigger.
        int network = wifi.addNetwork(home);
        Reminder reminder = saveAndApply(TriggerType.WIFI, String.valueOf(network), Recurrence.NONE);
        ServiceController<ReceiverService> service = run(Robolectric.buildService(ReceiverService.class).create());
        // A broadcast sent before WifiReceiver is registered would be lost, so the test waits for
        // the registration first.
        waitUntil(() -> watches(WifiReceiver.class, ConnectivityManager.CONNECTIVITY_ACTION));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(network);
        // The connection info reports the same network id as the trigger, which is what should
        // make the receiver match.
        shadowOf(wifi).setConnectionInfo(info);
        // CONNECTIVITY_ACTION is sent without extras, so the match can only come from the
        // connection info set above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // "android.title" is the notification's title extra, which holds the reminder's text.
        assertEquals("Call home", shadowOf(notifications).getNotification(reminder.getId().hashCode()).extras.getString("android.title"));
        assertTrue(ReminderRepository.getReminder(reminder.getId()).blockingFirst().isCancelled());
        // Replays the starts queued since the firing; with the one-shot reminder now cancelled,
        // the service is expected to stop itself and unregister WifiReceiver.
        run(service);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(watches(WifiReceiver.class, ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void recurringBluetoothReminderFiresAndStaysWatched() throws InterruptedException {
        // Recurrence.EVERY keeps the reminder active after it fires, unlike NONE above.
        Reminder reminder = saveAndApply(TriggerType.BLUETOOTH, "00:11:22:33:44:55", Recurrence.EVERY);
        run(Robolectric.buildService(ReceiverService.class).create());
        waitUntil(() -> watches(BluetoothReceiver.class, BluetoothDevice.ACTION_ACL_CONNECTED));
        // The device in the extra has the trigger's address, so the broadcast matches the saved
        // reminder.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(shadowOf(notifications).getNotification(reminder.getId().hashCode()));
        assertFalse(ReminderRepository.getReminder(reminder.getId()).blockingFirst().isCancelled());
        // The reminder is still active, so the service keeps BluetoothReceiver registered.
        assertTrue(watches(BluetoothReceiver.class, BluetoothDevice.ACTION_ACL_CONNECTED));
    }
}
