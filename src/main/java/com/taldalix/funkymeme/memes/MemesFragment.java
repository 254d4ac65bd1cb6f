/*
 * Shows memes from the Firestore "memes" collection, highest id first, in a two-column staggered
 * grid, with a floating button that opens MainActivity and shrinks while the list scrolls down.
 * Views are bound in onCreateView so that onViewCreated can attach listeners to them. onResume
 * registers a live snapshot listener while the list is empty, and each non-null snapshot builds a
 * new adapter until onDestroyView removes the listener. A tap stores the item in selectedMeme and
 * either shows the interstitial loaded in onCreate, whose dismiss or failed-show callback opens
 * the editor with that item, or opens the editor at once. After one show the ad field is cleared
 * and nothing reloads it.
 */
package com.taldalix.funkymeme.memes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taldalix.funkymeme.EditImageActivity;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.firebase.MemeAdapter;
import com.taldalix.funkymeme.firebase.StickerBean;
import com.taldalix.funkymeme.ui.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MemesFragment extends Fragment implements MemeAdapter.MemeItemClickListener {

    /**
     * Full class name, used as the log tag for ad load results.
     */
    public static final String TAG = MemesFragment.class.getName();
    /**
     * Empty until the first snapshot, and onResume fetches while it stays empty.
     */
    List<StickerBean> stickers = Collections.emptyList();
    MemeAdapter adapter;
    private RecyclerView recyclerView;
    private FloatingActionButtonExpandable fab;
    private FirebaseFirestore firestore;
    private InterstitialAd interstitialAd;
    private String selectedMeme;
    private ProgressBar progressBar;
    /**
     * Live query handle, removed before the listener is registered again and when the view is
     * destroyed.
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

        View view = inflater.inflate(R.layout.fragment_memes, container, false);
        // The views are looked up here, so they already exist when onViewCreated attaches the
        // scroll and click listeners.
        recyclerView = view.findViewById(R.id.rvMeme);
        progressBar = view.findViewById(R.id.progressBar);
        fab = view.findViewById(R.id.fab);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is the vertical scroll change, and a zero value, which RecyclerView also
                // reports after a layout pass, expands the button.
                super.onScrolled(recyclerView, dx, dy);
                // Shrink the button while scrolling down, expand it otherwise
                if (dy > 0)
                    fab.collapse(true);
                else
                    fab.expand(true);

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity on top of this screen.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
    }

    @Override
    public void onMemeItemClickListener(String content) {
        selectedMeme = content;
        if (interstitialAd != null) {
            // The editor opens later from the ad's full-screen callback.
            interstitialAd.show(getActivity());
        } else {
            openEditor(content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also true after an empty snapshot, so the listener is registered again on the next
        // resume.
        if (stickers.isEmpty())
            loadMemes();
    }

    private void loadMemes() {
        // The spinner shows each time a fetch starts and is hidden on every outcome below.
        progressBar.setVisibility(View.VISIBLE);
        // A fetch from an earlier resume stops before this one starts.
        if (registration != null)
            registration.remove();
        // Highest id comes first, and the listener keeps firing on each change to the collection.
        registration = firestore.collection("memes")
                .orderBy("id", Query.Direction.DESCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot value, FirebaseFirestoreException e) {
                        try {
                            if (e != null) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                // A null snapshot without an error keeps the grid's current
                                // adapter.
                                if (value != null) {
                                    // An empty result still installs a new, empty adapter.
                                    stickers = value.toObjects(StickerBean.class);
                                    adapter = new MemeAdapter(getActivity(), stickers);
                                    adapter.setOnItemClickListener(content -> onMemeItemClickListener(content));
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        } catch (Exception ex) {
                            // Mapping or view errors end here with the same Toast as a query
                            // error.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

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

        // Initialization is not awaited; the load starts at once.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, getResources().getString(R.string.ADMOB_AD_UNIT_ID_INTERSTITIAL), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Load failures are logged, and with the field null, taps open the editor
                // directly.
                Log.i(TAG, loadAdError.getMessage());
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        // Opens the editor with the item saved at tap time.
                        openEditor(selectedMeme);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        // A failed show still leads to the editor, so the tap is not lost.
                        openEditor(selectedMeme);

                    }

                    // Clears the ad once shown; nothing reloads it, so later taps open the editor
                    // directly.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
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
