/*
 * Shows a fixed row of five editing tools, each an icon with a label, and reports which tool the
 * user taps. The constructor builds the item list once. onCreateViewHolder inflates a row and
 * onBindViewHolder fills in its label and icon. Each holder's click handler maps its position back
 * to the item's EditToolType and passes it to the listener given at construction.
 */
package com.taldalix.funkymeme.edittools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;

import java.util.ArrayList;
import java.util.List;

public class EditToolAdapter extends RecyclerView.Adapter<EditToolAdapter.EditToolViewHolder> {

    private List<EditToolItem> items = new ArrayList<>();
    private OnEditToolClickListener listener;

    public EditToolAdapter(OnEditToolClickListener listener){
        this.listener = listener;

        // Order here is the on-screen order. The "Image" entry sends STICKER, and ERASER is never
        // offered by this adapter.
        items.add(new EditToolItem("Image", R.drawable.ic_image_24 , EditToolType.STICKER));
        items.add(new EditToolItem("Emoji", R.drawable.ic_insert_emoticon , EditToolType.EMOJI));
        items.add(new EditToolItem("Text", R.drawable.ic_text , EditToolType.TEXT));
        items.add(new EditToolItem("Filter", R.drawable.ic_filter , EditToolType.FILTER));
        items.add(new EditToolItem("Brush", R.drawable.ic_brush , EditToolType.BRUSH));
    }

    @Override
    public void onBindViewHolder(@NonNull EditToolViewHolder holder, int position) {
        EditToolItem item = items.get(position);
        holder.label.setText(item.name);
        holder.icon.setImageResource(item.iconResId);
    }

    @NonNull
    @Override
    public EditToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new EditToolViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner rather than static, because its click handler reads the adapter's items and listener.
     */
    class EditToolViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView label;

        EditToolViewHolder(View itemView){
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            label = itemView.findViewById(R.id.txtTool);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item at the holder's current layout position, so a tap on the
                    // third row sends TEXT. The listener given to the constructor must not be
                    // null.
                    listener.onEditToolSelected(items.get(getLayoutPosition()).toolType);
                }
            });
        }
    }

    public interface OnEditToolClickListener{
        void onEditToolSelected(EditToolType toolType);
    }

    /**
     * Holds one tool's label, its drawable resource id and the type sent on tap.
     */
    class EditToolItem {

        private String name;
        private int iconResId;
        private EditToolType toolType;

        EditToolItem(String name, int iconResId, EditToolType toolType){
            this.name = name;
            this.iconResId = iconResId;
            this.toolType = toolType;
        }
    }

}
