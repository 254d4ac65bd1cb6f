package com.taldalix.funkymeme.callback;

import com.taldalix.funkymeme.library.PhotoFilter;

/**
 * A single-method callback that returns one PhotoFilter, so a lambda can implement it.
 */
public interface ResultCallback {
    void onFilterSelected(PhotoFilter photoFilter);

}
