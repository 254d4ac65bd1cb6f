/*
 * Shows the fixed EMOJI_CODE_POINTS table in a grid. EmojiAdapter turns each code point into a
 * string for its row. A tap reads that string back from the row's TextView and hands it to
 * onEmojiClicked, which notifies the listener if one is set and closes the sheet.
 */
package com.taldalix.funkymeme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet grid of emoji. Tapping one reports it to the listener and closes the sheet.
 */
public class EmojiFragment extends BottomSheetDialogFragment {

    /** Code points of the emoji offered, in display order. */
    private static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F602, 0x1F923, 0x1F60D, 0x1F618, 0x1F60E, 0x1F914, 0x1F644,
            0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F92F, 0x1F973, 0x1F47B, 0x1F480,
            0x1F4A9, 0x1F648, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764,
            0x1F525, 0x1F4AF, 0x1F389, 0x2B50, 0x1F436, 0x1F431, 0x1F355, 0x1F37A};

    private EmojiListener listener;

    public interface EmojiListener {
        void onEmojiSelected(String emojiUnicode);
    }

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_emoji, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView emojiList = view.findViewById(R.id.emoji_list);
        // Five columns over the 32 entries give seven rows, the last holding only two.
        emojiList.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        emojiList.setAdapter(new EmojiAdapter());
    }

    private void onEmojiClicked(String emoji) {
        if (listener != null) listener.onEmojiSelected(emoji);
        // Dismisses even when no listener is set, so without one a tap only closes the sheet.
        dismiss();
    }

    private class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

        @Override
        public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji, parent, false);
            return new EmojiHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EmojiHolder holder, int position) {
            // Character.toChars gives a surrogate pair for code points above 0xFFFF and a single
            // char otherwise, so each emoji string is one or two chars long.
            holder.emojiText.setText(new String(Character.toChars(EMOJI_CODE_POINTS[position])));
        }

        @Override
        public int getItemCount() {
            return EMOJI_CODE_POINTS.length;
        }

        class EmojiHolder extends RecyclerView.ViewHolder {
            TextView emojiText;

            EmojiHolder(View itemView) {
                super(itemView);
                emojiText = itemView.findViewById(R.id.emoji_text);
                // Reads the emoji from the bound text instead of a position, which stays correct
                // after recycling because onBindViewHolder rewrites that text.
                itemView.setOnClickListener(v -> onEmojiClicked(emojiText.getText().toString()));
            }
        }
    }
}
