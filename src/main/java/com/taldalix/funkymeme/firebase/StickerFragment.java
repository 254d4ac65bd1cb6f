/*
 * Shows one sticker category as a page. getInstance stores the StickerModel in the fragment's
 * arguments, onCreate reads it back, and onViewCreated sets up a three-column grid RecyclerView.
 */
package com.taldalix.funkymeme.firebase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.R;

public class StickerFragment extends Fragment {

    StickerModel stickerModel;
    RecyclerView rvCategory;

    /**
     * The fragment must be created through this method, because onCreate reads the arguments
     * without checking for null. Arguments also survive the fragment being recreated.
     */
    public static StickerFragment getInstance(StickerModel stickerModel) {
        StickerFragment fragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("image_source", stickerModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one used in getInstance.
        stickerModel = getArguments().getParcelable("image_source");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = view.findViewById(R.id.rvCategory);
        // Items fill three columns, so nine items take three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvCategory.setLayoutManager(layoutManager);
    }
}
