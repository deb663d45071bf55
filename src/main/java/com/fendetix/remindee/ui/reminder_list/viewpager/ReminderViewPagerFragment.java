/*
 * Hosts the reminder list screen: a ViewPager with upcoming and archived tabs, and a button that
 * opens the create dialog. Changes in the upcoming tab are pushed into the archived tab through
 * the adapter's listener. After a reminder is created, the id it returns is used to highlight that
 * reminder in the upcoming tab. On each resume, the presenter runs a subscription check.
 */
package com.fendetix.remindee.ui.reminder_list.viewpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import upcoming.UpcomingRemindersFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.Reminder;
import com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivity;

import java.util.ArrayList;
import java.util.List;

import archived.ArchivedRemindersFragment;

import mvp.BaseMvpFragment;

public class ReminderViewPagerFragment extends BaseMvpFragment<Object, ReminderViewPagerPresenter> {

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.view_pager_tabs) TabLayout viewPagerTabs;
    @BindView(R.id.fab_create_reminder) FloatingActionButton fabCreateReminder;

    private ReminderPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_pager;
    }

    private void setupFabListener(){
        fabCreateReminder.setOnClickListener(this::openCreateDialog);
    }

    private void setupPager(){
        pagerAdapter = new ReminderPagerAdapter(requireActivity(), getChildFragmentManager());
        pagerAdapter.setListener(new ReminderPagerAdapter.ReminderChangeListener() {
            @Override
            public void onReminderChanged(Reminder reminder) {
                // instantiateItem returns the archived fragment the fragment manager already
                // holds, or else creates it through getItem. This lets the update reach the tab
                // even before it has been shown.
                ArchivedRemindersFragment reminderFragment = (ArchivedRemindersFragment) pagerAdapter.instantiateItem(viewPager, 1);
                reminderFragment.updateReminder(reminder);
            }

            @Override
            public void onRemindersChanged(List<Reminder> reminders) {
                ArchivedRemindersFragment reminderFragment = (ArchivedRemindersFragment) pagerAdapter.instantiateItem(viewPager, 1);
                // A copy is passed, so the archived tab never holds the same list object as the
                // upcoming tab.
                reminderFragment.updateReminders(new ArrayList<>(reminders));
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the options menu on each tab switch so that its items can follow the
                // current page.
                requireActivity().invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        viewPagerTabs.setupWithViewPager(viewPager);
    }

    private void openCreateDialog(View view){
        // No reminder is passed to the dialog, and request code 1001 is matched in
        // onActivityResult.
        startActivityForResult(CreateReminderDialogActivity.createIntent(requireActivity(), null), 1001);
    }

    @Override
    public ReminderViewPagerPresenter createPresenter() {
        return new ReminderViewPagerPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode){
            case 1001:
                // Highlighting needs a successful result that carries a non-empty id extra; any
                // other result is ignored.
                if (resultCode == Activity.RESULT_OK && (data != null && data.hasExtra("id"))){
                    String id = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(id)){
                        UpcomingRemindersFragment fragment = (UpcomingRemindersFragment) pagerAdapter.instantiateItem(viewPager, 0);
                        if (fragment != null){
                            fragment.highlightReminder(id);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the create dialog.
        getPresenter().loadReminders(requireActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before setupPager and setupFabListener use them.
        ButterKnife.bind(this, view);
        setupPager();
        setupFabListener();
    }
}
