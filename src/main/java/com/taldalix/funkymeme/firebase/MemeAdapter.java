/*
 * Shows StickerBean thumbnails, loaded with Glide and a cross-fade, and on a tap passes that
 * entry's original URL to a registered listener. replaceList swaps the list and redraws every row.
 * setOnItemClickListener must be called before any tap, because onItemClicked calls the listener
 * directly.
 */
package com.taldalix.funkymeme.firebase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MemeAdapter extends RecyclerView.Adapter<MemeAdapter.ViewHolder> {

	private static final String TAG = "com.taldalix.funkymeme.firebase.MemeAdapter";
	private List<StickerBean> beanArrayList;
	private MemeItemClickListener mClickListener;
	private final Activity context;

	public MemeAdapter(Activity context, List<StickerBean> beanArrayList) {
		this.context = context;
		this.beanArrayList = beanArrayList;
	}

	private void onItemClicked(int position, View view) {
		mClickListener.onMemeItemClickListener(beanArrayList.get(position).getOriginal());
	}

	/**
	 * Keeps the caller's list by reference, then rebinds all rows.
	 */
	public void replaceList(List<StickerBean> beanArrayList) {
		this.beanArrayList = beanArrayList;
		notifyDataSetChanged();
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
	 * Each position gets its own view type, so a holder is only reused for the same position and
	 * the position captured at bind stays correct.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
		Glide.with(context)
				.load(beanArrayList.get(position).getThumb())
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(viewHolder.imgView);

		// The lambda captures the bind-time position, so a tap on row 2 sends
		// beanArrayList.get(2).getOriginal().
		viewHolder.imgView.setOnClickListener(view -> onItemClicked(position,view));
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_meme_item, parent, false);
		return new ViewHolder(view);
	}

	public void setOnItemClickListener(MemeItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}

	public interface MemeItemClickListener {
		void onMemeItemClickListener(String originalUrl);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		ImageView imgView;

		public ViewHolder(View view) {
			super(view);
			imgView = view.findViewById(R.id.imgView);
		}
	}
}
