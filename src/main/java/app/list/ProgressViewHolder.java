/*
 * Plain holder for the adapter's loading-spinner row, which needs no binding.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
