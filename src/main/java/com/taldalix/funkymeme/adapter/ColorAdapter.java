/*
 * Shows a list of color swatches in a RecyclerView, one card per color string, with the first card
 * carrying a text label and the rest blank. Each color string is parsed into the card background
 * when its row is bound, and each holder forwards taps to one optional listener with the row
 * position and that row's color string.
 */
package com.taldalix.funkymeme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Backing array whose length is the row count; each entry must be a string that
     * Color.parseColor accepts, such as "#FF0000", or binding throws IllegalArgumentException.
     */
    private String [] colors;
    private LayoutInflater inflater;
    private OnColorClickListener clickListener;

    public ColorAdapter(Context context, String[] colors) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        if (position == 0){
            holder.colorText.setText(R.string.text_more);
        }else{
            // Clearing the text is needed because holders are recycled: a holder that last showed
            // row 0 would otherwise keep its label.
            holder.colorText.setText("");
        }
        holder.colorCard.setCardBackgroundColor(Color.parseColor(colors[position]));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_color, parent, false);
        return new ColorViewHolder(itemView);
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        clickListener = listener;
    }

    public interface OnColorClickListener {
        /**
         * Receives the tapped row view, its adapter position and the color string at that
         * position.
         */
        void onColorClicked(View view, int position, String color);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView colorText;
        CardView colorCard;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorText = itemView.findViewById(R.id.textView);
            colorCard = itemView.findViewById(R.id.info_text);
            itemView.setOnClickListener(this);
        }

        @Override public void onClick(View v) {
            if (clickListener != null) clickListener.onColorClicked(v, getAdapterPosition(), colors[getAdapterPosition()]);
        }
    }
}
