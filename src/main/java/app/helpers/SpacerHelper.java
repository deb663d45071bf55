/*
 * Resizes a spacer row's Space to a height given in pixels.
 */
package app.helpers;

import android.view.ViewGroup;

import androidx.legacy.widget.Space;

/**
 * Binding adapter of the spacer row: gives the Space the height that its count variable holds.
 */
public class SpacerHelper {

    /**
     * Sets the spacer's layout height to {@code size} pixels.
     */
    public static void setSize(Space space, int size) {
        // The Space must already have layout params, as it does once inflated into a parent;
        // setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.height = size;
        space.setLayoutParams(params);
    }
}
