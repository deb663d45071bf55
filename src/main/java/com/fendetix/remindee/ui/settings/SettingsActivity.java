/*
 * Hosts the settings screen by passing the launch intent's extras, or an empty bundle, as
 * arguments to a new settings fragment and then setting up the toolbar. Its presenter adds no
 * behavior of its own.
 */
package com.fendetix.remindee.ui.settings;

import activity.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import mvp.Presenter;

import mvp.BasePresenter;

public class SettingsActivity extends BaseActivity {



  @Override
  public Presenter createPresenter() {
    return new BasePresenter() {};
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    showFragment(Fragment.instantiate(this, SettingsFragment.class.getName(), args), false);
    setupToolbar();
  }

}
