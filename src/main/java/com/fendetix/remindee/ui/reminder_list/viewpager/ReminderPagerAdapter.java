/*
 * Supplies the two tabs of the reminder list: position 0 is the upcoming fragment and position 1
 * the archived fragment, each with a localized title. Changes reported by the upcoming fragment
 * are forwarded through a wrapper to the single ReminderChangeListener set with setListener. The
 * pager fragment uses that listener to update the archived tab. Any other position yields null.
 */
package com.fendetix.remindee.ui.reminder_list.viewpager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import upcoming.UpcomingRemindersFragment;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;

import java.util.List;

import archived.ArchivedRemindersFragment;

public class ReminderPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    /**
     * Stays null until setListener is called; callbacks that arrive while it is null are dropped.
     */
    private ReminderChangeListener listener;

    public ReminderPagerAdapter(@NonNull Context context, @NonNull FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(ReminderChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                Fragment fragment = Fragment.instantiate(getContext(), UpcomingRemindersFragment.class.getName());
                ((UpcomingRemindersFragment)fragment).setChangeListener(new UpcomingRemindersFragment.Listener() {
                    @Override
                    public void onReminderChanged(Reminder reminder) {
                        if (listener != null){
                            listener.onReminderChanged(reminder);
                        }
                    }

                    @Override
                    public void onRemindersChanged(List<Reminder> reminders) {
                        if (listener != null) {
                            listener.onRemindersChanged(reminders);
                        }
                    }
                });
                return fragment;
            case 1:
                return Fragment.instantiate(getContext(), ArchivedRemindersFragment.class.getName());
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return getContext().getString(R.string.title_upcoming);
            case 1:
                return getContext().getString(R.string.title_archived);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle, because a larger count would reach
        // their null defaults.
        return 2;
    }

    /**
     * Receives either one changed reminder or a whole changed list from the upcoming page.
     */
    public interface ReminderChangeListener{
        void onReminderChanged(Reminder reminder);
        void onRemindersChanged(List<Reminder> reminders);
    }

}
