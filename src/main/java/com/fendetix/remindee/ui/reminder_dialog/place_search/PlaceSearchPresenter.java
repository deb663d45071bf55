/*
 * Drives the place search screen with RxJava. loadSearchHistory merges favourite and recent places
 * into one sectioned list of headers, spacers and places. bindSearchView turns the search box text
 * into debounced place searches and falls back to the history when the query is empty. selectPlace
 * looks up coordinates for items that lack them and caches the place before handing it to the
 * view, and updateFavourite saves a place's cache entry. searchDisposable is shared, so every
 * query change disposes of any running history load first.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.SearchView;

import org.reactivestreams.Publisher;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import app.sync.ReminderRepository;
import app.helpers.PlaceSearch;

import mvp.BasePresenter;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.PlaceCacheResult;

import com.google.android.gms.location.places.Place;

import rxbinding.SearchViewTextChanges;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import results.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

class PlaceSearchPresenter extends BasePresenter<PlaceSearchView>  {

    /**
     * Holds the subscription of the latest history load; it is disposed whenever the query
     * changes.
     */
    private Disposable searchDisposable;
    /**
     * The search box's subscription, ended when the menu binds a new search box.
     */
    private Disposable queryDisposable;

    private static Result getPlaceDetails(PlaceCacheResult result) {

        return new Result(result);
    }

    /**
     * If the lookup found a place, its coordinates are copied onto the selected item and the item
     * is saved to the place cache before being wrapped; an empty lookup becomes an empty Result.
     */
    private static ObservableSource resolvePlaceDetails(PlaceCacheResult selectedItem, Result result) {

        if (!result.isEmpty()) {
            Place details = (Place) result.getValue();

            selectedItem.setGoogleLatLng(details.getLatLng());

            return ReminderRepository.savePlaceCache(selectedItem).map(PlaceSearchPresenter::getPlaceDetails);
        } else {

            return Observable.just(new Result(null));
        }
    }

    private void onDetailsLoaded(Result result) {

        getView().hideProgressDialog();

        // An empty Result means the place could not be resolved, so an error is shown instead of a
        // selection.
        if (result.isEmpty()) {
            getView().showErrorMessage(R.string.error_place_not_found);
        } else {
            Log.d(TAG, "Details retrieved successfully..");

            getView().onPlaceSelected((PlaceCacheResult) result.getValue());
        }
    }

    private void onDetailsError(Throwable e) {
        e.printStackTrace();
        getView().hideProgressDialog();
        getView().showErrorMessage(R.string.error_generic);
    }

    public void selectPlace(Context context, PlaceCacheResult item) {
        getView().showProgressDialog(R.string.progress_place_details);

        // Items that already carry coordinates skip the lookup and are returned at once; all
        // others are looked up by id first.
        Observable<Result<PlaceCacheResult>> observer = item.getLatLng() == null ? PlaceSearch.findPlace(context, item.getId()).flatMap(result -> resolvePlaceDetails(item, result)) : Observable.just(new Result(item));

        observer.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDetailsLoaded, this::onDetailsError);
    }

    private static void addFavouriteResults(List<Object> result, Context context, List<PlaceCacheResult> ret) {

        // Nothing is added when there are no favourites, so no empty header appears.
        if (!ret.isEmpty()) {
            result.add(0, new PlaceSearchAdapterBase.HeaderItem(context.getString(R.string.favourite_search_results)));
            result.addAll(ret);
        }
    }

    /**
     * The favourites argument is ignored; this only switches to the recent places stream.
     */
    private static Publisher<List<PlaceCacheResult>> loadFavourites(List<PlaceCacheResult> result) {

        return ReminderRepository.observeRecentPlaces();
    }

    private static void addPreviousResults(List<Object> result, Context context, List<PlaceCacheResult> ret) {

        if (!ret.isEmpty()) {

            // A spacer goes in only when the list already has entries, to separate recent places
            // from the favourites section.
            if (!result.isEmpty()) {
                result.add(new PlaceSearchAdapterBase.SpacerItem(context.getResources().getDimensionPixelSize(R.dimen.search_spacer_height)));
            }

            result.add(new PlaceSearchAdapterBase.HeaderItem(context.getString(R.string.previous_search_results)));
            result.addAll(ret);
        }
    }

    /**
     * Returns the shared list; the recent list itself is dropped because doOnNext has already
     * added it.
     */
    private static List<Object> selectFirstList(List<Object> result, List<PlaceCacheResult> ret) {

        return result;
    }

    private void showResults(List<Object> results) {

        getView().hideProgress();

        // An empty combined list shows the start-searching prompt instead of rows.
        if (!results.isEmpty()) {
            getView().addItems(results);
        } else {
            getView().showError(R.string.start_searching);
        }
    }

    private static void onResultsError(Throwable e) {
        e.printStackTrace();
    }

    public void loadSearchHistory(Context context) {
        getView().showProgress();

        // One list collects both sections across the doOnNext steps and is the list showResults
        // receives. With 2 favourites and 3 recent places it holds header, 2 places, spacer,
        // header, 3 places, 8 items in all.
        List<Object> results = new ArrayList<>();

        searchDisposable = ReminderRepository.observeFavouritePlaces()
                .doOnNext(result -> addFavouriteResults(results, context, result))
                .flatMap(PlaceSearchPresenter::loadFavourites)
                .doOnNext(result -> addPreviousResults(results, context, result))
                .map(result -> selectFirstList(results, result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults, PlaceSearchPresenter::onResultsError);

        addDisposable(searchDisposable);
    }

    private static List addSearchHeader(SearchView searchView, List<PlaceCacheResult> list) {
        // Copies the list and puts a search results header first only when there are results, so
        // an empty search stays empty for onSearchResults.
        List<Object> ret = new ArrayList<>(list);

        if (!list.isEmpty()) {
            ret.add(0, new PlaceSearchAdapterBase.HeaderItem(searchView.getContext().getString(R.string.search_results)));
        }

        return ret;
    }

    private void onSearchResults(List<Object> ret) {

        // The view may be gone by the time a late result arrives, so it is checked before use.
        if (getView() == null) {
            return;
        }

        // An empty search shows the no-results message instead of rows.
        if (ret.isEmpty()) {
            getView().showError(R.string.info_no_place_search_results);
        } else {
            getView().addItems(ret);
            getView().hideProgress();
        }
    }

    private void onSearchFailed(Throwable t) {
        t.printStackTrace();

        if (getView() == null) {
            return;
        }

        getView().showError(R.string.error_generic);
    }

    private static ObservableSource<List<PlaceCacheResult>> searchPlaceResults(SearchView searchView, String query) {

        return PlaceSearch.searchPlaces(searchView.getContext(), null, query, null);
    }

    private static String trimQuery(String query) {

        return query.trim();
    }

    private static boolean isQueryValid(String query) {

        // Queries are trimmed before this check, so text made only of spaces counts as empty.
        return !query.isEmpty();
    }

    /**
     * Runs for each distinct trimmed query before the debounce. It clears the list and stops any
     * history load, then either reloads the history for an empty query or shows progress while the
     * search waits.
     */
    private void onQueryChanged(SearchView searchView, String query) {
        getView().clear();

        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }

        if (TextUtils.isEmpty(query)) {
            loadSearchHistory(searchView.getContext());
        } else {
            getView().showProgress();
        }
    }

    public void bindSearchView(SearchView searchView) {

        // The query is trimmed, and only a changed query clears the list. A search runs only after
        // 1000 ms without changes, for a non-empty query, and switchMap drops an older query's
        // results. Typing "cafe", clearing the box and typing "cafe" again searches twice.
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
        queryDisposable = SearchViewTextChanges.queryTextChanges(searchView)
                .map(PlaceSearchPresenter::trimQuery)
                .distinctUntilChanged()
                .doOnNext(query -> onQueryChanged(searchView, query))
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .filter(PlaceSearchPresenter::isQueryValid)
                .switchMap(query -> searchPlaceResults(searchView, query))
                .map(result -> addSearchHeader(searchView, result))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResults, this::onSearchFailed);
        addDisposable(queryDisposable);
    }

    private void onFavouriteUpdated(PlaceCacheResult placeCacheResult) {

        Log.d(TAG, "Favourite updated successfuly..");

    }

    private static void onFavouriteError(Throwable e) {

        e.printStackTrace();
    }

    public void updateFavourite(PlaceCacheResult item) {

        // Saves the item's cache entry as it now stands; the outcome is only logged.
        ReminderRepository.savePlaceCache(item).subscribe(this::onFavouriteUpdated, PlaceSearchPresenter::onFavouriteError);
    }
}
