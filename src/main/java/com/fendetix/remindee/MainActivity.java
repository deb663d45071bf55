package com.fendetix.remindee;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fendetix.remindee.ui.more.MoreActivity;
import com.fendetix.remindee.ui.reminder_list.viewpager.ReminderViewPagerFragment;
import com.fendetix.remindee.ui.settings.SettingsActivity;

import app.helpers.RatingDialogs;
import mvp.BasePresenter;
import mvp.MvpView;
import ui.drawer.BaseDrawerActivity;

/**
 * The main screen: the reminder tabs (ReminderViewPagerFragment) under the drawer base's toolbar,
 * whose menu opens Settings and More. Each launch counts towards the rating prompt.
 */
public class MainActivity extends BaseDrawerActivity<MvpView, BasePresenter<MvpView>> {

    @Override
    public BasePresenter<MvpView> createPresenter() {
        return new BasePresenter<MvpView>() {};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new ReminderViewPagerFragment(), false);
            // counts the launch and shows the rating prompt once it is due
            RatingDialogs.buildRatingDialog(this).onLaunch(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_more) {
            startActivity(new Intent(this, MoreActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
