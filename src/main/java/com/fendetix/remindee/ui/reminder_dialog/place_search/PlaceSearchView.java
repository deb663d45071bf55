/*
 * List view contract with plain Object rows, plus a callback for the selected place once it is
 * resolved.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import com.fendetix.remindee.data.models.PlaceCacheResult;

import app.list.ListContract;

interface PlaceSearchView extends ListContract<Object> {

    void onPlaceSelected(PlaceCacheResult item);
}
