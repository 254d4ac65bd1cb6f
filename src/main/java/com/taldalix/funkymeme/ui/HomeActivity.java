package com.taldalix.funkymeme.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.adapter.MainPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The launcher: the Memes, Templates and Backgrounds pages of MainPagerAdapter under their tabs.
 */
public class HomeActivity extends AppCompatActivity {

    private static final String[] PAGE_TITLES = {"Memes", "Templates", "Backgrounds"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "theme" switch of SettingsFragment is applied before anything is drawn, so the
        // choice holds after a restart.
        boolean darkTheme = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("theme", false);
        AppCompatDelegate.setDefaultNightMode(darkTheme ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ViewPager2 pager = findViewById(R.id.pager);
        pager.setAdapter(new MainPagerAdapter(this));
        TabLayout tabs = findViewById(R.id.tabs);
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(PAGE_TITLES[position])).attach();
    }
}
