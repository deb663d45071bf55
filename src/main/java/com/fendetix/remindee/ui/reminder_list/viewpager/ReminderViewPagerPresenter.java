/*
 * On each loadReminders call, starts the trial manager's subscription check and ignores its
 * result, printing the stack trace of any error.
 */
package com.fendetix.remindee.ui.reminder_list.viewpager;

import android.content.Context;

import mvp.BasePresenter;

import app.helpers.TrialManager;

class ReminderViewPagerPresenter extends BasePresenter<Object> {

    public void loadReminders(Context context){
        TrialManager
                .checkSubscriptions(context)
                .subscribe(ReminderViewPagerPresenter::onRefreshDone,
                        ReminderViewPagerPresenter::logError);
    }

    private static void onRefreshDone(Boolean r){
        // nothing to do here
    }

    private static void logError(Throwable e){
        e.printStackTrace();
    }
}
