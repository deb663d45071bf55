/*
 * Shows the place search list and returns the chosen place to the calling activity. On view
 * creation it binds the logo, picks its dark or light image from the dark theme setting, loads the
 * search history and enables the options menu. The menu's search box is then handed to the
 * presenter. Result rows go to selectPlace and favourite taps go to updateFavourite. When the
 * presenter reports a selected place, its name and coordinates become the activity's RESULT_OK
 * result and the activity finishes.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.list.BaseListFragment;
import app.sync.ReminderRepository;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.PlaceCacheResult;
import com.fendetix.remindee.ui.settings.SettingType;

public class PlaceSearchFragment extends BaseListFragment<PlaceSearchView, PlaceSearchPresenter, PlaceSearchAdapter, Object>
        implements PlaceSearchView {

    @BindView(R.id.powered_by_google_img)
    ImageView poweredByGoogle;

    @Override
    protected PlaceSearchAdapter createAdapter() {

        PlaceSearchAdapter adapter = new PlaceSearchAdapter(getHostActivity());

        adapter.setListener(new PlaceSearchAdapter.OnResultClickListener() {
            @Override
            public void onFavouriteClicked(PlaceCacheResult item) {

                getPresenter().updateFavourite(item);
            }

            @Override
            public void onResultClicked(PlaceCacheResult item) {

                getPresenter().selectPlace(getHostActivity(), item);
            }
        });

        return adapter;
    }

    @Override
    protected String getProgressText() {

        return getString(R.string.progress_place_search);
    }

    @Override
    public PlaceSearchPresenter createPresenter() {

        return new PlaceSearchPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_place_search;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.search, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);

        // The presenter subscribes to this SearchView's text changes and disposes any earlier
        // subscription, so rebuilding the menu rebinds cleanly.
        getPresenter().bindSearchView(searchView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // poweredByGoogle must be bound before the image is set on the next line.
        ButterKnife.bind(this, view);

        poweredByGoogle.setImageResource(ReminderRepository.isSettingEnabled(getHostActivity(), SettingType.DARK_THEME) ? R.drawable.powered_by_google_dark : R.drawable.powered_by_google_light);

        getPresenter().loadSearchHistory(getHostActivity());

        // The search box comes from the options menu, so typed searches are possible only after
        // this request takes effect.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPlaceSelected(PlaceCacheResult item) {

        Intent intent = new Intent();

        // The caller reads the chosen place from the DISPLAY_NAME, LAT and LNG extras.
        intent.putExtra("DISPLAY_NAME", item.getDisplayName());
        intent.putExtra("LAT", item.getLatLng().getLat());
        intent.putExtra("LNG", item.getLatLng().getLng());

        getHostActivity().setResult(Activity.RESULT_OK, intent);
        getHostActivity().finish();
    }

    /**
     * Refreshing does nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }

}
