/*
 * Keeps Bluetooth and Wi-Fi broadcast receivers registered for reminders with those trigger types.
 * Static helpers send actions through startForegroundService. On Oreo and above, onStartCommand
 * re-posts the running notification. It then loads both reminder lists for ACTION_START, registers
 * a receiver directly, or re-queries one trigger type. The two receiver fields are the shared
 * state: handlers register or unregister, and when both fields end up null the service shuts
 * itself down.
 */
package com.fendetix.remindee.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import utils.BuildChecks;

import org.reactivestreams.Publisher;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.data.models.TriggerType;

import app.helpers.Notifications;

import app.sync.ReminderRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import reminderreceivers.BluetoothReceiver;
import reminderreceivers.WifiReceiver;

/**
 * Foreground service holding the Bluetooth and Wi-Fi receivers while reminders of those trigger
 * types exist; it stops itself once neither receiver is registered.
 * The queries' results are handled on the main thread, as the start commands are, so a receiver
 * is registered only once.
 */
public class ReceiverService extends Service
{
    public ReceiverService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private static final String TAG = ReceiverService.class.getSimpleName();
    /**
     * Set when the receiver is registered and cleared after a successful unregister; null means
     * not registered, which the register guards and the shutdown checks read.
     */
    private BroadcastReceiver bluetoothReceiver;
    private BroadcastReceiver wifiReceiver;

    private void shutdown()
    {
        Log.d(TAG, "Stopped..");
        stopForeground(true);
        stopSelf();
    }

    // Bluetooth

    private void unregisterBluetoothReceiver()
    {
        if(bluetoothReceiver == null) return;

        // An exception from unregisterReceiver is swallowed before the field is cleared, so the
        // field then stays set.
        try
        {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;

            Log.d(TAG, "Unregistered bluetooth receiver..");
        }
        catch (Exception ignored) {}
    }

    private void unregisterWifiReceiver()
    {
        if(wifiReceiver == null) return;

        try
        {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;

            Log.d(TAG, "Unregistered wifi receiver..");
        }
        catch (Exception ignored) {}
    }

    /**
     * An empty list drops the Bluetooth receiver and shuts down if Wi-Fi is not registered either;
     * otherwise it registers, which does nothing when already registered.
     */
    private void handleBluetoothReminders(List<Reminder> reminders)
    {
        if(reminders.isEmpty())
        {
            unregisterBluetoothReceiver();

            if(wifiReceiver == null) shutdown();
        }
        else registerBluetoothReceiver();
    }

    /**
     * A failed query only drops the Bluetooth receiver; the service keeps running.
     */
    private void handleBluetoothError(Throwable throwable)
    {
        throwable.printStackTrace();
        unregisterBluetoothReceiver();
    }

    /**
     * Same as the Bluetooth handler, with the roles of the two fields swapped.
     */
    private void handleWifiReminders(List<Reminder> reminders)
    {
        if(reminders.isEmpty())
        {
            unregisterWifiReceiver();

            if(bluetoothReceiver == null) shutdown();
        }
        else registerWifiReceiver();
    }

    private void handleWifiError(Throwable throwable)
    {
        throwable.printStackTrace();
        unregisterWifiReceiver();
    }

    // Start

    private Publisher<List<Reminder>> loadWifiAfterBluetooth(List<Reminder> reminders)
    {
        // Runs on the main thread because of the observeOn before flatMap; each Bluetooth emission
        // starts a new Wi-Fi query, whose emissions flatMap merges.
        if(!reminders.isEmpty()) registerBluetoothReceiver();
        return ReminderRepository.observeRemindersForTriggerType(TriggerType.WIFI);
    }

    private void registerWifiIfNotEmpty(List<Reminder> reminders)
    {
        if(!reminders.isEmpty()) registerWifiReceiver();
    }

    /**
     * The list is ignored; only the fields count. Example: Bluetooth empty and Wi-Fi with one
     * reminder leaves wifiReceiver set, so the service stays; both empty leaves both null and it
     * shuts down.
     */
    private void stopIfNoReceivers(List<Reminder> reminders)
    {
        if(bluetoothReceiver == null && wifiReceiver == null) shutdown();
    }

    private void handleLoadError(Throwable throwable)
    {
        // Any failure in the load chain drops both receivers and stops the service.
        throwable.printStackTrace();
        unregisterBluetoothReceiver();
        unregisterWifiReceiver();
        shutdown();
    }

    private void refreshBluetoothState()
    {
        ReminderRepository.observeRemindersForTriggerType(TriggerType.BLUETOOTH)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleBluetoothReminders, this::handleBluetoothError);
    }

    public static void startBluetoothRefresh(Context context)
    {
        Intent intent = new Intent(context, ReceiverService.class);
        intent.setAction("ACTION_BLUETOOTH_REFRESH");
        ContextCompat.startForegroundService(context, intent);
    }

    public static void startWifiRefresh(Context context)
    {
        Intent intent = new Intent(context, ReceiverService.class);
        intent.setAction("ACTION_WIFI_REFRESH");
        ContextCompat.startForegroundService(context, intent);
    }

    private void refreshWifiState()
    {
        ReminderRepository.observeRemindersForTriggerType(TriggerType.WIFI)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleWifiReminders, this::handleWifiError);
    }

    private void registerBluetoothReceiver()
    {
        // The guard keeps repeated requests from registering a second receiver.
        if(bluetoothReceiver != null) return;
        bluetoothReceiver = new BluetoothReceiver();

        IntentFilter intentFilter = new IntentFilter();
        // Priority 999 ranks this receiver among the receivers of ordered broadcasts.
        intentFilter.setPriority(999);

        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        registerReceiver(bluetoothReceiver, intentFilter);
        Log.d(TAG, "Bluetooth receiver registered..");
    }

    public static void requestBluetooth(Context context)
    {
        Intent intent = new Intent(context, ReceiverService.class);
        intent.setAction("ACTION_BLUETOOTH");
        ContextCompat.startForegroundService(context, intent);
    }

    public static void requestWifi(Context context)
    {
        Intent intent = new Intent(context, ReceiverService.class);
        intent.setAction("ACTION_WIFI");
        ContextCompat.startForegroundService(context, intent);
    }

    private void startMonitoring()
    {
        // Bluetooth is handled first, inside flatMap, before the Wi-Fi list arrives, so
        // stopIfNoReceivers sees both fields already updated.
        ReminderRepository.observeRemindersForTriggerType(TriggerType.BLUETOOTH)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(this::loadWifiAfterBluetooth)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(this::registerWifiIfNotEmpty)
        .subscribe(this::stopIfNoReceivers, this::handleLoadError);
    }

    private void registerWifiReceiver()
    {
        if(wifiReceiver != null) return;
        wifiReceiver = new WifiReceiver();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        registerReceiver(wifiReceiver, intentFilter);
        Log.d(TAG, "Wifi receiver registered..");
    }

    @TargetApi(26)
    public void showRunningNotification()
    {
        Notifications.startForegroundMessage(
                this,
                this.getString(R.string.receiver_service_is_running)
        );
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        if(BuildChecks.isOreoOrAbove())
        {
            showRunningNotification();
        }

        Log.d(TAG, "Created..");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // On Oreo and above, every start command re-posts the foreground notification, including
        // commands for a service that already exists.
        if (BuildChecks.isOreoOrAbove()) showRunningNotification();

        if(intent != null && !TextUtils.isEmpty(intent.getAction()))
        {
            // ACTION_BLUETOOTH and ACTION_WIFI register without querying reminders; the refresh
            // actions query and may shut the service down.
            if(intent.getAction().equals("ACTION_START")) startMonitoring();
            else if(intent.getAction().equals("ACTION_BLUETOOTH")) registerBluetoothReceiver();
            else if(intent.getAction().equals("ACTION_WIFI")) registerWifiReceiver();
            else if(intent.getAction().equals("ACTION_BLUETOOTH_REFRESH")) refreshBluetoothState();
            else if(intent.getAction().equals("ACTION_WIFI_REFRESH")) refreshWifiState();
        }

        // A null intent, as a sticky restart delivers, skips the dispatch above.
        return START_STICKY;
    }
}
