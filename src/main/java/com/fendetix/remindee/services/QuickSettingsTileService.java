package com.fendetix.remindee.services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.quicksettings.TileService;

import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;

import utils.BuildChecks;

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
        startActivityAndCollapse(intent);
        // Also collapses the shade before Android 12; from 12 on the system blocks this broadcast.
        if(!BuildChecks.isAtLeastS())
        {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
