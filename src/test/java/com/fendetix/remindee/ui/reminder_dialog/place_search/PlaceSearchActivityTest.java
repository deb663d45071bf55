/*
 * Drives the place search screen against ReminderRepository's place cache and a shadowed geocoder.
 * Each test either seeds the cache or gives the geocoder's shadow a list of addresses. It then
 * opens the activity, types into the toolbar's search view and reads the list back as the first
 * text of each row. Tapping a search result finishes the activity with DISPLAY_NAME, LAT and LNG,
 * and the progress label carries the prompt, no-result and error states. The trigger dialog test
 * also uses waitUntil and list.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.PlaceCacheResult;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.ids.ViewIds;
import app.sync.ReminderRepository;

/**
 * With an empty box the place search lists the cached places; typing searches the geocoder's
 * places, the star keeps one as a favourite, and choosing one returns its name and coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Tries at most 150 rounds of 20 ms, about three seconds, idling the main looper each time
        // so results posted from background work are shown.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The first text in a row; "" for the spacer.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The search is depth first: the first descendant with non-empty text wins, so icons and
        // empty views inside a row are skipped.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        // A row with no text anywhere, such as the spacer between sections, reads as the empty
        // string.
        return "";
    }

    public static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(ViewIds.list);
        // The list is measured and then laid out in a fixed 480 by 4000 area, so it creates child
        // views for its rows without a real window.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static List<String> rows(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The list is laid out again for every count and child read, so rows added by posted work
        // are picked up.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            texts.add(firstText(list(activity).getChildAt(i)));
        }
        return texts;
    }

    private static Activity search(String query) {
        Activity activity = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        // Idles once so the options menu and its search action exist before the query is set.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        return activity;
    }

    private ShadowGeocoder geocoder(Address... places) {
        // The shadow of the geocoder inside the client Places returns for the app; its location
        // lookups answer with the given addresses.
        ShadowGeocoder geocoder = shadowOf(Places.getGeoDataClient(app, null).geocoder);
        geocoder.setFromLocation(Arrays.asList(places));
        return geocoder;
    }

    private static Address address(String name, String line, double lat, double lng) {
        // The feature name and first address line together make the returned DISPLAY_NAME, joined
        // as name, comma, line.
        Address address = new Address(Locale.UK);
        address.setFeatureName(name);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    private static void cache(String name, boolean favourite) {
        PlaceCacheResult place = new PlaceCacheResult();
        // Every cached place gets the same coordinates and the current time as its last change.
        place.setId(name);
        place.setName(name);
        place.setFavourite(favourite);
        place.setLastModifiedDate(new Date());
        place.setGoogleLatLng(new LatLng(1, 2));
        ReminderRepository.savePlaceCache(place).blockingFirst();
    }

    @Test
    public void emptyBoxListsFavouritesThenRecentPlaces() throws InterruptedException {
        Activity empty = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        TextView label = empty.findViewById(ViewIds.progress_label);
        // With nothing cached, the screen shows the start-searching prompt instead of a list.
        waitUntil(() -> label.getText().toString().equals(app.getString(R.string.start_searching)));

        cache("Home", true);
        cache("Gym", false);
        Activity activity = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        // Five rows are expected: a Favourites header, the favourite, a spacer, a Recent places
        // header, then the place that is not a favourite.
        waitUntil(() -> rows(activity).size() == 5);
        assertEquals(Arrays.asList("Favourites", "Home", "", "Recent places", "Gym"), rows(activity));
    }

    @Test
    public void searchListsTheGeocodersPlacesAndReturnsTheChosenOne() throws InterruptedException {
        geocoder(address("Cafe Nero", "1 High St", 51.5, -0.12), address("Cafe Rouge", "2 Low St", 51.6, -0.13));
        Activity activity = search("cafe");
        waitUntil(() -> rows(activity).size() == 3);
        // The geocoder's two addresses follow a Search results header, in the order they were
        // given.
        assertEquals(Arrays.asList("Search results", "Cafe Nero", "Cafe Rouge"), rows(activity));

        // Row 1 is the first address, because the header is row 0.
        list(activity).getChildAt(1).performClick();
        waitUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The display name joins the feature name and the address line with a comma and a space.
        assertEquals("Cafe Nero, 1 High St", result.getStringExtra("DISPLAY_NAME"));
        assertEquals(51.5, result.getDoubleExtra("LAT", 0), 1e-9);
        assertEquals(-0.12, result.getDoubleExtra("LNG", 0), 1e-9);
    }

    @Test
    public void searchingTheSameQueryAfterClearingTheBoxListsItsPlacesAgain() throws InterruptedException {
        geocoder(address("Cafe Nero", "1 High St", 51.5, -0.12));
        Activity activity = search("cafe");
        waitUntil(() -> rows(activity).size() == 2);
        SearchView box = (SearchView) ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Clearing the box must bring the prompt back, and retyping the same query must search
        // again rather than be taken as unchanged.
        box.setQuery("", false);
        TextView label = activity.findViewById(ViewIds.progress_label);
        waitUntil(() -> label.getText().toString().equals(app.getString(R.string.start_searching)));
        box.setQuery("cafe", false);
        waitUntil(() -> rows(activity).size() == 2);
    }

    @Test
    public void searchWithoutPlacesSaysSo() throws InterruptedException {
        // The geocoder was given no addresses, so the search finds none and the label says so.
        TextView label = search("nowhere").findViewById(ViewIds.progress_label);
        waitUntil(() -> label.getText().toString().equals(app.getString(R.string.info_no_place_search_results)));
    }

    @Test
    public void starKeepsTheResultAsAFavourite() throws InterruptedException {
        geocoder(address("Cafe Nero", "1 High St", 51.5, -0.12));
        Activity activity = search("cafe");
        waitUntil(() -> rows(activity).size() == 2);
        // The star is the last child of the row's first child view group.
        ViewGroup row = (ViewGroup) ((ViewGroup) list(activity).getChildAt(1)).getChildAt(0);
        ((CheckBox) row.getChildAt(row.getChildCount() - 1)).performClick();

        Activity again = Robolectric.buildActivity(PlaceSearchActivity.class).setup().get();
        // A fresh activity with an empty box now shows the starred result as the only favourite.
        waitUntil(() -> rows(again).size() == 2);
        assertEquals(Arrays.asList("Favourites", "Cafe Nero"), rows(again));
    }

    @Test
    public void lookupErrorsShowTheirMessages() throws InterruptedException {
        ShadowGeocoder geocoder = geocoder(address("Cafe Nero", "1 High St", 51.5, -0.12));
        Activity activity = search("cafe");
        waitUntil(() -> rows(activity).size() == 2);
        // Emptying the geocoder's list after the results are shown makes the lookup on tap find
        // nothing.
        geocoder.setFromLocation(new ArrayList<>());
        list(activity).getChildAt(1).performClick();
        waitUntil(() -> app.getString(R.string.error_place_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup shows a toast and leaves the screen open.
        assertFalse(activity.isFinishing());

        // Setting an error message makes the geocoder fail, so a new search then shows the generic
        // error in the label.
        geocoder.setErrorMessage("offline");
        TextView label = search("tea").findViewById(ViewIds.progress_label);
        waitUntil(() -> label.getText().toString().equals(app.getString(R.string.error_generic)));
    }
}
