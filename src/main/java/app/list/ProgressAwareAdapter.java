/*
 * RecyclerView adapter that reserves a null item as a loading-spinner row (view type -1) and lets
 * subclasses bind only the real items. New items are inserted before a trailing spinner row, so
 * the spinner stays last. Subclasses supply createItemViewHolder and bindItemViewHolder for
 * non-null rows, and get their own view types from getBaseItemViewType. The list can also be
 * filtered in place by a text query; a snapshot of all items is kept until clearFilter restores
 * it.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.fendetix.remindee.data.models.Reminder;

import app.adapter.ItemListAdapter;
import app.ids.LayoutIds;
import display.Displayable;

public abstract class ProgressAwareAdapter<O, VH extends RecyclerView.ViewHolder> extends ItemListAdapter<O, RecyclerView.ViewHolder> {

    public ProgressAwareAdapter(Context context) {
        super(context);
    }

    @Override
    public void addItem(O item) {

        if (item == null) {
            throw new RuntimeException("Progress loader uses null as it's value, don't insert null here");
        }

        int count = getItemCount();

        // If the last row is the spinner, the item goes in just before it. For example, 3 items
        // plus the spinner gives a count of 4, so the item is inserted at position 3.
        if (count > 0 && getItemViewType(count - 1) == -1) {
            super.insertItem(getItemCount() - 1, item);
        } else {
            super.addItem(item);
        }
    }

    @Override
    public void addItems(Collection<O> items) {

        int count = getItemCount();

        // Batches follow the same rule and are inserted ahead of a trailing spinner row.
        if (count > 0 && getItemViewType(count - 1) == -1) {
            super.insertItems(count - 1, items);
        } else {
            super.addItems(items);
        }
    }

    /**
     * Gives subclasses the inherited view type, because getItemViewType is final and claims -1 for
     * the spinner.
     */
    protected int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }

    @Override
    public final int getItemViewType(int position) {

        O info = getItem(position);

        // A null item is the progress row, view type -1
        if (info == null) {
            return -1;
        }

        return getBaseItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        int type = getItemViewType(position);

        // Spinner rows need no binding; every other holder is cast to the subclass's holder type.
        if (type != -1) {
            bindItemViewHolder((VH) h, position, type);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (-1 == viewType) {
            final View itemView = inflate(LayoutIds.rr_row_spinner, parent);
            holder = new ProgressViewHolder(itemView);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }

        return holder;
    }

    protected abstract void bindItemViewHolder(VH holder, int position, int viewType);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * All items while a filter is applied; null when none is.
     */
    private List<O> unfilteredItems;

    /**
     * Shows only the items whose Displayable name contains the (lower-case) query; the others
     * come back with clearFilter. A reminder's name is built from its display texts, so they are
     * filled first, as binding its row does.
     */
    public void filter(String query) {
        // The snapshot is taken only on the first call, so each later query filters the full list
        // and not the previous result. For example, filtering by "mi" and then by "b" shows the
        // "b" matches among all items.
        if (unfilteredItems == null) {
            unfilteredItems = new ArrayList<>(getItems());
        }
        getItems().clear();
        for (O item : unfilteredItems) {
            if (item instanceof Reminder) {
                ((Reminder) item).getDisplayTitle(getContext());
                ((Reminder) item).getDisplayContents(getContext());
                ((Reminder) item).getDisplayDateTime(getContext());
            }
            // Items that are not Displayable, including the null spinner row, are dropped while a
            // filter is active. The query is matched as given, so it must already be lower case.
            if (item instanceof Displayable && ((Displayable) item).getName().toLowerCase().contains(query)) {
                getItems().add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        // Restores exactly the snapshot from the first filter call, then drops it so the next
        // filter takes a fresh one. Does nothing when no filter is active.
        if (unfilteredItems != null) {
            getItems().clear();
            getItems().addAll(unfilteredItems);
            unfilteredItems = null;
            notifyDataSetChanged();
        }
    }

    /**
     * A removed item stays removed when the filter is cleared.
     */
    @Override
    public void removeItem(int position) {
        if (unfilteredItems != null) {
            // List.remove takes out only the first snapshot element equal to the removed item.
            unfilteredItems.remove(getItem(position));
        }
        super.removeItem(position);
    }

    /**
     * The item's identity, for adapters with stable ids.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }
}
