/*
 * Backs a RecyclerView with an in-memory list. Every mutator changes the list and then sends the
 * matching notify call, so the view's positions stay in step with the data. Subclasses supply the
 * view holders and use inflate for row views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that tells the view of each change.
 */
public abstract class ItemListAdapter<O, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final List<O> items = new ArrayList<>();

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<O> getItems() {
        // Returns the live list itself. Changes made through it send no notification, so the view
        // can show stale rows until the next notify.
        return items;
    }

    public O getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(O item) {
        insertItem(items.size(), item);
    }

    public void insertItem(int position, O item) {
        // ArrayList.add throws IndexOutOfBoundsException for a position below 0 or above the size;
        // a position equal to the size appends.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(Collection<O> newItems) {
        insertItems(items.size(), newItems);
    }

    public void insertItems(int position, Collection<O> newItems) {
        items.addAll(position, newItems);
        // The range uses the collection's size, so an empty collection notifies an empty range at
        // that position.
        notifyItemRangeInserted(position, newItems.size());
    }

    public void setItem(int position, O item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Redraws the row of an item that is in the list (by equals); does nothing otherwise.
     */
    public void updateItem(O item) {
        // indexOf finds the first element equal to the item, so with duplicates only the first row
        // is replaced and redrawn.
        int position = items.indexOf(item);
        if (position >= 0) setItem(position, item);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds an item that a refresh delivered; the whole list is redrawn.
     */
    public void addRefreshItem(O item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Adds the items that a refresh delivered; the whole list is redrawn.
     */
    public void addRefreshItems(Collection<O> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    protected View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }
}
