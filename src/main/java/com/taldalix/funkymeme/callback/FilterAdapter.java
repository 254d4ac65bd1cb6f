/*
 * Takes PhotoFilter.values() once, so row positions follow the enum's declaration order. Each row
 * shows that filter's display name, and a tap passes the filter at that row to the callback.
 */
package com.taldalix.funkymeme.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.library.PhotoFilter;

/**
 * Lists every PhotoFilter by name and passes the tapped one to the callback.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final PhotoFilter[] filters = PhotoFilter.values();
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    private final ResultCallback callback;

    public FilterAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new FilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.name.setText(filters[position].getDisplayName());
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        FilterViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtFilterName);
            // The position is read when the tap happens rather than when the holder is built,
            // because a recycled holder is shown for other rows.
            itemView.setOnClickListener(v -> callback.onFilterSelected(filters[getLayoutPosition()]));
        }
    }
}
