/*
 * Maps layout ids to binding classes so that data binding can build a binding for each inflated
 * layout. The static block fills two parallel tables keyed by layout id: one holds the expected
 * root tag and the other the binding constructor. getDataBinder checks the root's tag against the
 * first table and calls the second, and getLayoutId searches the tags in the other direction.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

/**
 * The app's layout-to-binding map, which the data-binding compiler would generate: DataBindingUtil
 * creates it and asks it for the binding of each layout it inflates. A binding layout is written
 * in processed form, its root tagged "layout/NAME_0" and each bound view "binding_N".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Creates the binding of an inflated layout; a binding class's (component, root) constructor.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Root tag of each binding layout, by layout id.
     */
    private static final SparseArray<String> TAGS = new SparseArray<>();
    /**
     * Binding constructor per layout id. It always has the same keys as TAGS, because add writes
     * both tables.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();

    static {
        // Each entry pairs a layout with its tag name and binding class. The name must match the
        // one in the processed layout's root tag, or getDataBinder throws for that layout.
        add(com.fendetix.remindee.R.layout.row_reminder, "row_reminder", app.binding.ReminderItemBinding::new);
        add(com.fendetix.remindee.R.layout.row_trigger, "row_trigger", app.binding.TriggerTypeBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_trigger_device, "row_trigger_device", app.binding.TriggerBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_place_search_result, "row_place_search_result", app.binding.PlaceItemBinding::new);
        add(com.fendetix.remindee.R.layout.row_search_header, "row_search_header", app.binding.PlaceSuggestionItemBinding::new);
        add(com.fendetix.remindee.R.layout.row_spacer, "row_spacer", app.binding.SpacerCountBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_preview_image, "row_preview_image", app.binding.ImagePreviewBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_preview_media, "row_preview_media", app.binding.MediaPreviewBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_preview_titled, "row_preview_titled", app.binding.TitledItemBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_setting_header, "row_setting_header", app.binding.TextItemBinding::new);
        add(com.fendetix.remindee.R.layout.row_setting_switch, "row_setting_switch", app.binding.SettingsSwitchItemBinding::new);
        add(com.fendetix.remindee.R.layout.row_setting_tap, "row_setting_tap", app.binding.SettingsItemBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_more_item, "row_more_item", app.binding.MoreItemCardBinding::new);
        add(com.fendetix.remindee.R.layout.dialog_about, "dialog_about", app.binding.AboutBindingImpl::new);
        add(com.fendetix.remindee.R.layout.row_media_option, "row_media_option", app.binding.NotificationBindingImpl::new);
    }

    /**
     * A repeated layout id would overwrite the entries in both tables, so the last add for that id
     * wins.
     */
    private static void add(int layoutId, String name, Factory factory) {
        // Builds the expected root tag; for example, row_spacer becomes "layout/row_spacer_0".
        TAGS.put(layoutId, "layout/" + name + "_0");
        FACTORIES.put(layoutId, factory);
    }

    /**
     * Returns null for a layout that is not a binding layout, and refuses one whose root does not
     * carry the layout's tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        // TAGS.get cannot return null here, since every factory was added together with a tag.
        // Comparing from the expected side means a root with no tag fails the check and gets the
        // IllegalArgumentException rather than a NullPointerException.
        if (!TAGS.get(layoutId).equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + view.getTag());
        }
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No binding layout has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.size(); i++) {
            // Linear scan over all entries. A tag that is not in the table, including null, falls
            // through to 0, which is never a valid resource id.
            if (TAGS.valueAt(i).equals(tag)) {
                return TAGS.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
