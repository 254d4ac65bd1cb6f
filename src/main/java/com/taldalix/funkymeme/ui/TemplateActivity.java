/*
 * Shows the preset image sizes in a two-column staggered grid and, when one is tapped, opens the
 * template editor with that preset's width and height. When an interstitial ad has loaded, the ad
 * is shown first. The ad load starts in onCreate. A tap stores the preset in selectedTemplate,
 * then either shows the ad, whose dismiss or show-failure callback opens the editor, or opens the
 * editor at once. Once shown, the ad reference is cleared and no new ad is requested, so later
 * taps on this screen go straight to the editor.
 */
package com.taldalix.funkymeme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.adapter.SocialMediaAdapter;
import com.taldalix.funkymeme.model.ImagePreset;
import com.taldalix.funkymeme.util.PresetFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TemplateActivity extends AppCompatActivity {

    public static final String TAG = TemplateActivity.class.getName();
    /**
     * Set by each grid tap before the ad or the editor is started, and read by openEditor,
     * possibly later from an ad callback.
     */
    private ImagePreset selectedTemplate;
    /**
     * Null until a load succeeds, after a failed load, and again once the ad has been shown.
     */
    private InterstitialAd interstitialAd;
    RecyclerView recyclerView;

    private void onBackClick(View view) {
        finish();
    }

    private void loadInterstitialAd() {

        // Initialization completion is ignored, and the ad load below is issued right away without
        // waiting for it.
        MobileAds.initialize(TemplateActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.ADMOB_AD_UNIT_ID_INTERSTITIAL), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i(TAG, adError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        TemplateActivity.this.interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");
                        // openEditor runs from onAdDismissedFullScreenContent and from onAdFailedToShowFullScreenContent, and
                        // it reads selectedTemplate at that later moment.
                        TemplateActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                openEditor();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                openEditor();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference as soon as the ad appears means each
                                // loaded ad is shown at most once.
                                TemplateActivity.this.interstitialAd = null;
                            }
                        });
                    }
                });
    }

    /**
     * If no ad is ready because it is still loading, failed to load or was already shown, the
     * editor opens immediately, so a tap never waits for an ad.
     */
    private void showAdThenOpenEditor() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openEditor();
        }
    }

    private void openEditor() {
        Intent intent = new Intent(getApplicationContext(), TemplateEditorActivity.class);
        // Only the size goes to the editor, under the keys "width" and "height", which
        // TemplateEditorActivity reads back with getInt.
        intent.putExtra("width", selectedTemplate.getWidth());
        intent.putExtra("height", selectedTemplate.getHeight());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media_template);

        loadInterstitialAd();

        ImageView imgVBack = findViewById(R.id.imgVBack);
        imgVBack.setOnClickListener(view -> onBackClick(view));
        recyclerView = findViewById(R.id.template);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SocialMediaAdapter socialMediaAdapter = new SocialMediaAdapter(this, PresetFactory.getImagePresets(), this);
        recyclerView.setAdapter(socialMediaAdapter);

        socialMediaAdapter.setOnSocialMediaClickListener(new SocialMediaAdapter.OnSocialMediaClickListener() {
            @Override
            public void onSocialMediaClicked(View view, int position, ImagePreset template) {
                // Stored before showAdThenOpenEditor because the editor may only open later, from
                // an ad callback.
                selectedTemplate = template;
                showAdThenOpenEditor();
            }
        });
    }
}
