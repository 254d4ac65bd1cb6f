/*
 * Lists a fixed set of bundled fonts as preview rows in a RecyclerView, each row showing the same
 * sample text in a different typeface. The constructor fills the item list once through loadFonts.
 * Binding applies each item's typeface and label to the row's TextView, and a tap hands the
 * typeface of the tapped row to an optional listener. Row order, and so each position, follows the
 * order of the add calls.
 */
package com.taldalix.funkymeme.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    /**
     * Items in display order; list positions match adapter positions, so the holder's tap handler
     * indexes this list directly.
     */
    ArrayList<FontItem> items = new ArrayList<>();
    private Context context;
    private FontAdapter.OnFontClickListener clickListener;

    public FontAdapter(Context context, int colorCode) {
        this.context = context;
        loadFonts();
    }

    public void loadFonts() {
        // The early return means later calls add nothing once the list is filled, so a second call
        // from outside cannot double the 19 rows.
        if (items.size() > 0) return;
        // Each entry pairs the shared sample string with one font resource loaded through
        // ResourcesCompat.getFont, which relies on the context the constructor stores before
        // calling this.
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_amatic)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_bungee)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_dancing)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_courgette)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_charmonman)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_bow_by)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_bungee_s)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_bungee_ine)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_hewy)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_ibeye)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_newave)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_ochi_and)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_ovedby)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_rafty)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_rederickather)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_rijole)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_table)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_abin)));
        items.add(new FontItem(context.getString(R.string.text_meme), ResourcesCompat.getFont(context, R.font.en_aitingfor)));
    }

    @Override
    public void onBindViewHolder(@NonNull FontAdapter.FontViewHolder holder, int position) {
        FontAdapter.FontItem item = items.get(position);
        // Typeface and text are both set on every bind, so a recycled row never keeps the font of
        // the row it last showed.
        holder.fontView.setTypeface(item.typeface);
        holder.fontView.setText(items.get(position).label);
    }

    @NonNull
    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_picker_item_list,
                        parent,
                        false);
        return new FontAdapter.FontViewHolder(itemView);
    }

    public void setOnFontClickListener(FontAdapter.OnFontClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        private TextView fontView;

        FontViewHolder(View itemView) {
            super(itemView);
            fontView = itemView.findViewById(R.id.font_picker_view);
            // The click handler is registered once per holder and reads the adapter position at
            // tap time, so it stays correct after the holder is rebound to another row.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            if (clickListener != null)
                clickListener.onFontSelected(items.get(getAdapterPosition()).typeface);
        }
    }

    /**
     * Plain pairing of a preview label with its typeface; the fields are read directly by binding
     * and by the tap handler.
     */
    static class FontItem {
        Typeface typeface;
        String label;

        FontItem(String label, Typeface typeface) {
            this.label = label;
            this.typeface = typeface;
        }
    }

    /**
     * Receives only the chosen typeface, not the row position or label.
     */
    public interface OnFontClickListener {
        void onFontSelected(Typeface typeface);
    }
}
