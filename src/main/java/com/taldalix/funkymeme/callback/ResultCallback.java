package com.taldalix.funkymeme.callback;

import com.taldalix.funkymeme.library.LibraryItem;

/**
 * A single-method callback that returns one LibraryItem, so a lambda can implement it.
 */
public interface ResultCallback {
    void accept(LibraryItem libraryItem);

}
