/*
 * The base for the spinner adapters. ArrayAdapter inflates simple_spinner_item rows, and both the
 * closed view and the dropdown rows get their text from the subclass's labelOf instead of
 * toString.
 */
package spinner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose rows, closed and dropped down, show each option's label.
 */
abstract class OptionAdapter<T> extends ArrayAdapter<T> {

    OptionAdapter(Activity activity, List<T> options) {
        super(activity, android.R.layout.simple_spinner_item, options);
    }

    /**
     * Called on every bind, so a label may depend on state the subclass changes later, as the
     * custom date and time do.
     */
    abstract String labelOf(T option);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setLabel(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setLabel(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast holds because simple_spinner_item's root is a TextView. A layout with any other
     * root would fail here.
     */
    private View setLabel(View view, int position) {
        ((TextView) view).setText(labelOf(getItem(position)));
        return view;
    }
}
