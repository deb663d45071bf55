/*
 * Collects five layout resource ids as constants, so activities and fragments reference layouts
 * through this class rather than through R directly; each value is the same int that R holds.
 */
package app.ids;

import com.fendetix.remindee.R;

/**
 * Layout resource ids, the sibling of ViewIds. The layouts are the app's own, so the values come
 * from the generated R.
 */
public final class LayoutIds {
    public static final int rr_activity_main = R.layout.rr_activity_main;
    public static final int rr_fragment_base_list = R.layout.rr_fragment_base_list;
    public static final int rr_row_spinner = R.layout.rr_row_spinner;
    public static final int activity_base = R.layout.activity_base;
    public static final int activity_single_fragment = R.layout.activity_single_fragment;
}
