/*
 * Opens the app-private SharedPreferences file named by PREFS_NAME on construction and keeps the
 * handle in a field.
 */
package com.taldalix.funkymeme.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    private static final String PREFS_NAME = "d";

    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit();
    }

}
