/*
 * Supplies the three pages of a ViewPager2: a memes list, a template list and a background list,
 * at positions 0, 1 and 2. Each createFragment call builds a fresh fragment and keeps it in a
 * public field, so callers can reach the page instance most recently created for that position.
 */
package com.taldalix.funkymeme.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.taldalix.funkymeme.memes.MemeBackgroundFragment;
import com.taldalix.funkymeme.memes.MemeTemplateFragment;
import com.taldalix.funkymeme.memes.MemesFragment;

public class MainPagerAdapter extends FragmentStateAdapter {

    public MemesFragment firstFragment;
    public MemeBackgroundFragment thirdFragment;
    public MemeTemplateFragment secondFragment;

    public MainPagerAdapter(@NonNull FragmentActivity fa) {
        super(fa);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                firstFragment = new MemesFragment();
                return firstFragment;
            case 1:
                secondFragment = new MemeTemplateFragment();
                return secondFragment;
            case 2:
                thirdFragment = new MemeBackgroundFragment();
                return thirdFragment;
            // Only positions 0 to 2 exist, matching getItemCount; any other position throws.
            default:
                throw new RuntimeException(this.toString() + " Wrong fragment!");
        }
    }

    @Override public int getItemCount() {
        return 3;
    }
}
