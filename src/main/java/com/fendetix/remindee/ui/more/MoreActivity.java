/*
 * Hosts MoreFragment as the single screen of this section, with a presenter that adds nothing to
 * BasePresenter.
 */
package com.fendetix.remindee.ui.more;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import activity.BaseActivity;

import mvp.BasePresenter;
import mvp.MvpView;

import more.MoreFragment;

import mvp.Presenter;

public class MoreActivity extends BaseActivity
{
    @Override
    public Presenter createPresenter()
    {
        return new BasePresenter<MvpView>()
        {

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle psuFragArgs = new Bundle();
        // The fragment gets an empty argument bundle, so it receives no options from this
        // activity's intent.
        Fragment moreFragment = Fragment.instantiate(this, MoreFragment.class.getName(), psuFragArgs);

        showFragment(moreFragment, false);
        setupToolbar();
    }
}
