package com.fendetix.remindee.services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.quicksettings.TileService;

import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;

@SuppressLint("NewApi")
public class QuickSettingsTileService extends TileService
{
    @Override
    public void onClick()
    {
        super.onClick();
        Intent intent = CreateReminderDialogActivity.createIntent(this, "");
        // A service starts an activity only into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Collapses the notification shade so the create dialog opened above is visible.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
