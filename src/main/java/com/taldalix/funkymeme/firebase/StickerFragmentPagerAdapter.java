/*
 * Builds one StickerFragment page per StickerModel for a ViewPager2, creating each page from the
 * model at the same position.
 */
package com.taldalix.funkymeme.firebase;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class StickerFragmentPagerAdapter extends FragmentStateAdapter {

    private ArrayList<StickerModel> list;

    public StickerFragmentPagerAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<StickerModel> list) {
        super(fragmentActivity);
        // Kept by reference, so the page count follows this list's current size.
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return StickerFragment.getInstance(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
