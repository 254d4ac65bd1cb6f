/*
 * Shows meme backgrounds from one Firestore document in a three-column grid and opens the editor
 * for the tapped item, putting an interstitial ad in front when one is loaded. onCreate gets the
 * Firestore instance and starts the ad load, onViewCreated sets up the grid, and onResume fetches
 * the list only while it is empty. A tap stores the item in selectedMeme, then either shows the
 * ad, whose dismiss or failed-show callback opens the editor with that item, or opens the editor
 * at once. The ad field is cleared once the ad shows and nothing loads another, so later taps go
 * straight to the editor.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.taldalix.funkymeme.EditImageActivity;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.firebase.MemeAdapter;
import com.taldalix.funkymeme.firebase.MemeBackgroundAdapter;
import com.taldalix.funkymeme.firebase.StickerBean;
import com.taldalix.funkymeme.firebase.StickerModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Objects;

public class MemeBackgroundFragment extends Fragment implements MemeAdapter.MemeItemClickListener {

    /**
     * Starts empty so the first onResume fetches. A successful read replaces it, and if the
     * document's list comes back empty, each resume fetches again.
     */
    ArrayList<StickerBean> stickers = new ArrayList<>();
    MemeBackgroundAdapter adapter;
    RecyclerView recyclerView;
    private FirebaseFirestore firestore;
    private InterstitialAd interstitialAd;
    /**
     * Item from the last tap, read by the ad callbacks after the ad closes or fails to show.
     */
    private String selectedMeme;
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firestore = FirebaseFirestore.getInstance();
        // Needs the host activity here, because loadInterstitialAd requires it to be non-null.
        loadInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_meme_background, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvMeme);
        progressBar = view.findViewById(R.id.progressBar);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onMemeItemClickListener(String meme) {
        // Recorded before handing off to the ad so the ad callbacks reuse the same item.
        selectedMeme = meme;
        if (interstitialAd != null) {
            // The editor is not opened here; the full-screen callback set in loadInterstitialAd
            // opens it.
            interstitialAd.show(getActivity());
        } else {
            openEditor(meme);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a read that yields a non-empty list stops the refetch on later resumes.
        if (stickers.isEmpty())
            loadBackgrounds();
    }

    private void loadBackgrounds() {

        // One-time read of document "backgrounds" in collection "meme_categories"; the document
        // maps onto StickerModel, and its image_list becomes the grid's data.
        firestore.collection("meme_categories")
                .document("backgrounds")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // A fragment that has left its activity has no grid or Toast to update.
                        if (!isAdded())
                            return;

                        // A failed read and a missing document both end with the spinner hidden
                        // and the same error Toast.
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                progressBar.setVisibility(View.GONE);
                                StickerModel stickerModel = document.toObject(StickerModel.class);
                                stickers = stickerModel.image_list;
                                // A new adapter is built for each fetch, and its taps go back into
                                // onMemeItemClickListener.
                                adapter = new MemeBackgroundAdapter(getActivity(), stickers);
                                adapter.setOnItemClickListener(meme -> onMemeItemClickListener(meme));
                                recyclerView.setAdapter(adapter);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }


    private void loadInterstitialAd() {

        Activity activity = getActivity();
        // Throws NullPointerException with this message when the fragment has no activity.
        Objects.requireNonNull(activity, "Activity must not be null");

        // Initialization is not awaited; the load below starts straight away.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from string resources.
        InterstitialAd.load(activity, getResources().getString(R.string.ADMOB_AD_UNIT_ID_INTERSTITIAL), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // With no ad, taps open the editor directly.
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Opens the editor with the stored item once the user closes the ad.
                        openEditor(selectedMeme);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show still opens the editor, so the tap is not lost.
                        openEditor(selectedMeme);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field makes each loaded ad show at most once; later taps
                        // open the editor directly.
                        interstitialAd = null;
                    }
                });
            }
        });
    }

    private void openEditor(String meme) {
        Intent intent = new Intent(getActivity(), EditImageActivity.class);
        // The editor receives the tapped item as the string extra "SELECT_MEME".
        intent.putExtra("SELECT_MEME", meme);
        startActivity(intent);
    }
}
