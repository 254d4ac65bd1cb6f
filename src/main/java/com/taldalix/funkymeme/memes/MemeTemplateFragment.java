/*
 * Lists meme templates from the Firestore "templates" collection, highest id first, in a
 * two-column staggered grid, and opens the editor for the tapped one, behind an interstitial ad
 * when one is loaded. The snapshot listener stays registered and calls onTemplatesLoaded for the
 * first result and for each later change, building a new adapter whenever the result is non-empty;
 * onDestroyView removes it. onResume registers the listener only while the list is empty. A tap
 * stores selectedMeme, and the ad's dismiss or failed-show callback opens the editor with it. Once
 * the ad has shown it is dropped and not reloaded.
 */
package com.taldalix.funkymeme.memes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taldalix.funkymeme.EditImageActivity;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.firebase.MemeAdapter;
import com.taldalix.funkymeme.firebase.StickerBean;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MemeTemplateFragment extends Fragment implements MemeAdapter.MemeItemClickListener {

    RecyclerView recyclerView;
    /**
     * Immutable empty list until the first snapshot arrives; the empty check in onResume depends
     * on it starting empty.
     */
    List<StickerBean> stickers = Collections.emptyList();
    MemeAdapter adapter;
    private FirebaseFirestore firestore;
    private InterstitialAd interstitialAd;
    private String selectedMeme;
    private ProgressBar progressBar;
    /**
     * Handle of the live query listener, removed before a reload and in onDestroyView.
     */
    private ListenerRegistration registration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firestore = FirebaseFirestore.getInstance();
        loadInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_meme_template, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvMeme);
        progressBar = view.findViewById(R.id.progressBar);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items keep their positions instead of being moved to close gaps between columns of
        // uneven height.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onMemeItemClickListener(String content) {
        selectedMeme = content;
        // In this branch the ad's full-screen callback opens the editor later.
        if (interstitialAd != null) {
            interstitialAd.show(getActivity());
        } else {
            openEditor(content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty snapshot leaves the list empty, so the next resume registers the listener
        // again.
        if (stickers.isEmpty())
            loadTemplates();
    }

    private void loadTemplates() {

        // A fetch from an earlier resume stops before this one starts.
        if (registration != null)
            registration.remove();
        // Ordering by "id" descending puts the highest id first.
        registration = firestore.collection("templates")
                .orderBy("id", Query.Direction.DESCENDING)
                .addSnapshotListener((value, e) -> onTemplatesLoaded(value, e));

    }

    /**
     * Handles both the first result and every later change pushed by the listener.
     */
    private void onTemplatesLoaded(QuerySnapshot value, FirebaseFirestoreException e) {
        try {
            if (e != null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setVisibility(View.GONE);
                // Each document is mapped to a StickerBean; a failure here is caught below and
                // shown as the error Toast.
                stickers = value.toObjects(StickerBean.class);
                // An empty result keeps the grid's current adapter.
                if (!stickers.isEmpty()) {
                    adapter = new MemeAdapter(getActivity(), stickers);
                    adapter.setOnItemClickListener(content -> onMemeItemClickListener(content));
                    recyclerView.setAdapter(adapter);
                }
            }
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener updates this view, so it stops with it.
        if (registration != null)
            registration.remove();
    }

    private void loadInterstitialAd() {

        Activity activity = getActivity();
        // Throws NullPointerException when no activity is attached.
        Objects.requireNonNull(activity, "Activity must not be null");

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from string resources; a failed load leaves the field null, so taps
        // open the editor directly.
        InterstitialAd.load(activity, getResources().getString(R.string.ADMOB_AD_UNIT_ID_INTERSTITIAL), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Opens the editor with the item stored at tap time once the ad is closed.
                        openEditor(selectedMeme);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show still leads to the editor.
                        openEditor(selectedMeme);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropped after one show and not reloaded, so later taps go straight to
                        // the editor.
                        interstitialAd = null;
                    }
                });
            }
        });
    }

    private void openEditor(String meme) {
        Intent intent = new Intent(getActivity(), EditImageActivity.class);
        // The item reaches the editor as the string extra "SELECT_MEME".
        intent.putExtra("SELECT_MEME", meme);
        startActivity(intent);
    }
}
