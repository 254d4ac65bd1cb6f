/*
 * Shows a fixed row of five text tools, each an icon with a label, and reports the tapped one to a
 * listener. The constructor fills the item list once. onCreateViewHolder inflates a row_text_tools
 * view and onBindViewHolder sets its label and icon. Each holder's click handler turns its layout
 * position back into the item's TextToolType.
 */
package com.taldalix.funkymeme.texttools;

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

public class TextToolAdapter extends RecyclerView.Adapter<TextToolAdapter.TextToolViewHolder> {

    private List<TextToolAdapter.TextToolItem> items = new ArrayList<>();
    private TextToolAdapter.OnTextToolClickListener listener;

    public TextToolAdapter(OnTextToolClickListener listener){
        this.listener = listener;

        // List order is screen order. Only ADD_TEXT, COLOR, FONT, TEXT_GRADIENT and SHADOW are
        // offered, so other TextToolType values never reach the listener from here.
        items.add(new TextToolItem("Add", R.drawable.ic_add_text , TextToolType.ADD_TEXT));
        items.add(new TextToolItem("Color", R.drawable.ic_paletter , TextToolType.COLOR));
        items.add(new TextToolItem("Font", R.drawable.ic_font , TextToolType.FONT));
        items.add(new TextToolItem("Gradient", R.drawable.ic_gradient , TextToolType.TEXT_GRADIENT));
        items.add(new TextToolItem("Shadow", R.drawable.ic_shadow , TextToolType.SHADOW));
    }

    @Override
    public void onBindViewHolder(@NonNull TextToolAdapter.TextToolViewHolder holder, int position) {
        TextToolAdapter.TextToolItem item = items.get(position);
        holder.label.setText(item.name);
        holder.icon.setImageResource(item.iconResId);
    }

    @NonNull
    @Override
    public TextToolAdapter.TextToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text_tools, parent, false);
        return new TextToolAdapter.TextToolViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner rather than static, since the click handler reads the adapter's items and listener.
     */
    class TextToolViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView label;

        TextToolViewHolder(View itemView){
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            label = itemView.findViewById(R.id.txtTool);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item at the holder's current layout position, so tapping the
                    // fourth row sends TEXT_GRADIENT. The listener given to the constructor must
                    // not be null.
                    listener.onToolSelected(items.get(getLayoutPosition()).toolType);
                }
            });
        }
    }

    public interface OnTextToolClickListener{
        void onToolSelected(TextToolType toolType);
    }

    /**
     * Holds one tool's label, its drawable resource id and the type sent on tap.
     */
    class TextToolItem {

        private String name;
        private int iconResId;
        private TextToolType toolType;

        TextToolItem(String name, int iconResId, TextToolType toolType){
            this.name = name;
            this.iconResId = iconResId;
            this.toolType = toolType;
        }
    }

}
