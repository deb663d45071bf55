/*
 * Binds poweredByGoogle from the fragment's view, throwing if the image view is absent, and clears
 * it on unbind; a second unbind throws because target is already null.
 */
package com.fendetix.remindee.ui.reminder_dialog.place_search;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.remindee.R;

public class PlaceSearchFragment_ViewBinding implements Unbinder {

    private PlaceSearchFragment target;

    public PlaceSearchFragment_ViewBinding(PlaceSearchFragment target, View source) {

        this.target = target;

        target.poweredByGoogle = Utils.findRequiredViewAsType(source, R.id.powered_by_google_img, "field 'poweredByGoogle'", ImageView.class);
    }

    @Override
    public void unbind() {

        PlaceSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any repeated unbind fail at the null check.
        this.target = null;
        target.poweredByGoogle = null;
    }
}
