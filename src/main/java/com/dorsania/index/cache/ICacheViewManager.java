package com.dorsania.index.cache;

import android.view.View;

/**
 * Keeps views that left the screen so they can be used again, by key.
 */
public interface ICacheViewManager {
    /** A kept view of this key that has no parent (is free to be used), or null. */
    View get(String key);

    /** Keeps the view under the key; a null view is not kept. */
    void put(String key, View view);
}
