/*
 * Shows StickerBean thumbnails as bitmaps through GlideHelper's request manager, keeping fetched
 * data in the disk cache. On a tap it passes that entry's original URL to a registered listener.
 * The list is fixed at construction and the whole row root takes the click. setOnItemClickListener
 * must be called before any tap, since onItemClicked calls the listener directly.
 */
package com.taldalix.funkymeme.firebase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.util.GlideHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;

public class MemeBackgroundAdapter extends RecyclerView.Adapter<MemeBackgroundAdapter.ViewHolder> {

	private static final String TAG = "com.taldalix.funkymeme.firebase.MemeBackgroundAdapter";
	private List<StickerBean> beanArrayList;
	private MemeItemClickListener mClickListener;
	private final Activity context;

	public MemeBackgroundAdapter(Activity context, List<StickerBean> beanArrayList) {
		this.context = context;
		this.beanArrayList = beanArrayList;
	}

	/**
	 * Sends the full-size URL, not the thumbnail shown in the row.
	 */
	private void onItemClicked(int position, View view) {
		mClickListener.onMemeItemClickListener(beanArrayList.get(position).getOriginal());
	}

	@Override
	public int getItemCount() {
		return beanArrayList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Using the position as the view type means holders are never shared between positions, so the
	 * position captured in onBindViewHolder matches the row a holder shows.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
		// This cross-fade is built anew on every bind and applied to the thumbnail load below.
		DrawableCrossFadeFactory.Builder crossFadeBuilder = new DrawableCrossFadeFactory.Builder();
		// With cross-fade enabled, whatever the view showed before fades out while the new bitmap
		// fades in, rather than being drawn over.
		crossFadeBuilder.setCrossFadeEnabled(true);
		DrawableCrossFadeFactory crossFadeFactory = crossFadeBuilder.build();

		GlideHelper.getRequestManager(context)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.DATA)
				.load(beanArrayList.get(position).getThumb())
				.transition(BitmapTransitionOptions.withCrossFade(crossFadeFactory))
				.into(viewHolder.imgView);

		// Set on the root layout, so a tap anywhere in the row counts, not only on the image.
		viewHolder.root.setOnClickListener(view -> onItemClicked(position,view));
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_meme_background_item, parent, false);
		return new ViewHolder(view);
	}

	public void setOnItemClickListener(MemeItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}

	public interface MemeItemClickListener {
		void onMemeItemClickListener(String originalUrl);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout root;
		ImageView imgView;

		public ViewHolder(View view) {
			super(view);
			imgView = view.findViewById(R.id.imgView);
            root = view.findViewById(R.id.root);
		}
	}
}
