/*
 * Assigns the pager, tab layout and create button fields of ReminderViewPagerFragment from a view,
 * and clears them again on unbind. Each lookup uses findRequiredViewAsType, which throws if the id
 * is missing or the view has a different type.
 */
package com.fendetix.remindee.ui.reminder_list.viewpager;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.fendetix.remindee.R;

public class ReminderViewPagerFragment_ViewBinding implements Unbinder {
  private ReminderViewPagerFragment target;

  @UiThread
  public ReminderViewPagerFragment_ViewBinding(ReminderViewPagerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.view_pager_tabs, "field 'viewPagerTabs'", TabLayout.class);
    target.fabCreateReminder = Utils.findRequiredViewAsType(source, R.id.fab_create_reminder, "field 'fabCreateReminder'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ReminderViewPagerFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call; nulling it also drops
    // the reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTabs = null;
    target.fabCreateReminder = null;
  }
}
