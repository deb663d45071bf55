/*
 * Hosts PlaceSearchFragment under a toolbar; the fragment runs the search and sets the chosen
 * place as this activity's result.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import activity.BaseActivity;

public class PlaceSearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        showFragment(Fragment.instantiate(this, PlaceSearchFragment.class.getName()), false);
    }
}
