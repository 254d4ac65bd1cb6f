/*
 * Shows image-size presets for social platforms as RecyclerView cards, each with a platform icon,
 * a branded background, the platform name and the preset's aspect ratio. Binding picks the icon
 * and background from the preset's numeric id, then reshapes the background view to that aspect
 * ratio with a ConstraintSet on the row container. Taps are forwarded with the row view, position
 * and preset to one optional listener, or logged as an error when none is set.
 */
package com.taldalix.funkymeme.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.model.ImagePreset;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaAdapter.SocialMediaViewHolder> {

    private static final String TAG = "com.taldalix.funkymeme.adapter.SocialMediaAdapter";
    /**
     * Presets in display order; may be null, which getItemCount treats as an empty list.
     */
    private List<ImagePreset> items;
    private Context context;
    private SocialMediaAdapter.OnSocialMediaClickListener clickListener;

    public SocialMediaAdapter(Context context, ArrayList<ImagePreset> items, Activity activity) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SocialMediaAdapter.SocialMediaViewHolder holder, int position) {

        ImagePreset item = items.get(position);
        // Text colors are reset to white on each bind because only the Snapchat case below
        // switches them to black.
        holder.platformNameView.setTextColor(Color.WHITE);
        holder.sizeView.setTextColor(Color.WHITE);
        // platform ids of the presets
        switch (item.getId()) {
            // Ids outside 50 to 57 match no case, leaving the icon and background as the layout or
            // an earlier bind left them; for example, id 54 gives the Snapchat icon and background
            // with black text.
            case 50:
                holder.iconView.setImageResource(R.drawable.ic_facebook);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_facebook);
                break;
            case 51:
                holder.iconView.setImageResource(R.drawable.ic_instagram);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_intsagram);
                break;
            case 52:
                holder.iconView.setImageResource(R.drawable.ic_linkedin);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_linkedin);
                break;
            case 53:
                holder.iconView.setImageResource(R.drawable.ic_pinterest);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_pinterest);
                break;
            case 54:
                holder.iconView.setImageResource(R.drawable.ic_snapchat);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_snapchat);
                holder.platformNameView.setTextColor(Color.BLACK);
                holder.sizeView.setTextColor(Color.BLACK);
                break;
            case 55:
                holder.iconView.setImageResource(R.drawable.ic_twitter);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_twitter);
                break;
            case 56:
                holder.iconView.setImageResource(R.drawable.ic_youtube);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_youtube);
                break;
            case 57:
                holder.iconView.setImageResource(R.drawable.ic_tumblr);
                holder.backgroundView.setBackgroundResource(R.drawable.bg_template_tumblr);
                break;
        }
        //set layout ratio
        ConstraintSet set = new ConstraintSet();
        // The set starts from a clone of the container's current constraints, so only the ratio of
        // the image view changes when it is applied back.
        set.clone(holder.container);
        // The ratio string is used as a ConstraintLayout dimension ratio, such as "16:9", which
        // sizes the background view relative to its constrained width or height.
        set.setDimensionRatio(R.id.image, item.getAspectRatio());
        set.applyTo(holder.container);

        holder.platformNameView.setText(item.getPlatformName());
        // The same aspect-ratio string doubles as the visible size label.
        holder.sizeView.setText(item.getAspectRatio());

    }

    @Override
    public SocialMediaAdapter.SocialMediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_social_media_template, viewGroup, false);
        return new SocialMediaAdapter.SocialMediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    class SocialMediaViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout container;
        private AppCompatImageView iconView;
        private AppCompatImageView backgroundView;
        private TextView platformNameView;
        private TextView sizeView;

        SocialMediaViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            iconView = itemView.findViewById(R.id.imageView2);
            backgroundView = itemView.findViewById(R.id.image);
            platformNameView = itemView.findViewById(R.id.tvPlatformname);
            sizeView = itemView.findViewById(R.id.tvSize);
            // The handler reads the adapter position at tap time and looks up the preset from the
            // shared list, so it reflects the row currently bound.
            itemView.setOnClickListener(this::onItemClicked);

        }

        private void onItemClicked(View view) {
            if (clickListener != null)
                clickListener.onSocialMediaClicked(view, getAdapterPosition(), items.get(getAdapterPosition()));
            else
                Log.e(TAG, "Please implement click listener");
        }
    }


    public interface OnSocialMediaClickListener {
        void onSocialMediaClicked(View view, int position, ImagePreset image);
    }

    /**
     * Row ids are simply the positions, so an id identifies a slot rather than a particular
     * preset.
     */
    @Override
    public long getItemId(int position) { return position; }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another position.
     */
    @Override
    public int getItemViewType(int position) { return position; }

    public void setOnSocialMediaClickListener(SocialMediaAdapter.OnSocialMediaClickListener listener) {
        clickListener = listener;
    }
}
