/*
 * Foreground service that waits for location to be turned back on. On Oreo and above, onCreate
 * posts the location notification, and it then registers a receiver for provider changes. Each
 * provider change runs the base receiver's handling. Once GeofenceHelper reports location enabled,
 * it unregisters the receiver and stops the service.
 */
package com.fendetix.remindee.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import utils.BuildChecks;

import com.fendetix.remindee.receivers.LocationProviderChangedReceiver;

import app.helpers.GeofenceHelper;
import app.helpers.Notifications;

import androidx.core.content.ContextCompat;

public class LocationStatusListenerService extends Service
{
    private static final String TAG = LocationStatusListenerService.class.getSimpleName();

    public LocationStatusListenerService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void registerProviderChangedReceiver()
    {
        registerReceiver(new LocationProviderChangedReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                super.onReceive(context, intent);
                // The receiver unregisters on the first provider change that finds location
                // enabled, when the service stops.
                if(GeofenceHelper.isLocationEnabled(context))
                {
                    // Unregisters through the service, because the receiver was registered on the
                    // service's context.
                    unregisterReceiver(this);
                }
                stopIfLocationEnabled();
            }
        }, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    public static void start(Context context)
    {
        Intent intent = new Intent(context, LocationStatusListenerService.class);
        // No action is set; a second start while running reaches only the default onStartCommand,
        // so no second receiver is registered.
        ContextCompat.startForegroundService(context, intent);
    }

    private void stopIfLocationEnabled()
    {
        // While location is still off, the service and its notification keep running.
        if(!GeofenceHelper.isLocationEnabled(this)) return;

        Log.d(TAG, "Stopping..");
        stopForeground(true);
        stopSelf();
    }

    @TargetApi(26)
    public void showRunningNotification()
    {
        Notifications.startForegroundLocation(this);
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
        // The receiver is the only caller of stopIfLocationEnabled, so the service runs until a
        // provider change arrives, even if location is already on now.
        registerProviderChangedReceiver();
    }
}
