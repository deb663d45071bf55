/*
 * Foreground service that watches the system clipboard and posts a notification with the text of
 * each new clip. Callers use start and stop, which send ACTION_START or ACTION_STOP through
 * startForegroundService. On Oreo and above, onCreate posts the running notification, and
 * onStartCommand then adds or removes this instance as the primary-clip listener. On each clip
 * change, the text of the last item, if any, is passed to Notifications.
 */
package com.fendetix.remindee.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import utils.BuildChecks;

import com.fendetix.remindee.R;

import app.helpers.Notifications;

import androidx.core.content.ContextCompat;

public class ClipboardService extends Service implements ClipboardManager.OnPrimaryClipChangedListener
{
    private static final String TAG = ClipboardService.class.getSimpleName();

    public ClipboardService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding yields no interface; the service is driven only through start commands.
        return null;
    }

    private ClipboardManager getClipboardManager()
    {
        return (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    // Logic

    private void startListening()
    {
        ClipboardManager manager = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Removing first keeps at most one registration of this listener, so a repeated
        // ACTION_START does not make each clip change fire twice.
        manager.removePrimaryClipChangedListener(this);
        manager.addPrimaryClipChangedListener(this);
        Log.d(TAG, "Listening..");
    }

    private void stopListening()
    {
        ClipboardManager manager = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.removePrimaryClipChangedListener(this);

        Log.d(TAG, "Stopped listening..");
        // Removes the foreground notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }

    // Init

    public static void start(Context context)
    {
        Intent intent = new Intent(context, ClipboardService.class);
        intent.setAction("ACTION_START");
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stop(Context context)
    {
        Intent intent = new Intent(context, ClipboardService.class);
        intent.setAction("ACTION_STOP");
        // Stopping also goes through startForegroundService, so a service that is not running is
        // first created, posting its notification, and is then stopped by stopListening.
        ContextCompat.startForegroundService(context, intent);
    }

    @TargetApi(26)
    public void showRunningNotification()
    {
        Notifications.startForegroundMessage(
                this,
                this.getString(R.string.clipboard_service_is_running)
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
        // A null intent, as a sticky restart delivers, or an empty or unknown action leaves
        // listening unchanged.
        if(intent != null && !TextUtils.isEmpty(intent.getAction()))
        {
            if(intent.getAction().equals("ACTION_START")) startListening();
            else if(intent.getAction().equals("ACTION_STOP")) stopListening();
        }
        return START_STICKY;
    }

    // Events

    @Override
    public void onPrimaryClipChanged()
    {
        ClipboardManager manager = getClipboardManager();
        ClipData clipData = manager.getPrimaryClip();

        if(clipData == null || clipData.getItemCount() <= 0) return;

        // Only the last item is read: a clip with three items yields index 2.
        ClipData.Item item = clipData.getItemAt(clipData.getItemCount() - 1);

        if(item == null) return;
        CharSequence text = item.getText();

        // Covers clip items without text, whose getText returns null.
        if(TextUtils.isEmpty(text))
        {
            Log.d(TAG, "Cliptext was empty..");
            return;
        }

        Notifications.showClipboardNotification(
                this.getApplicationContext(),
                text.toString()
        );
    }
}
