package com.dorsania.index.cache;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every view put under its key; get hands back one that is free again (taken out of its
 * parent), so a row rebuilt from scratch reuses the views of its last build.
 */
public class CacheViewManager implements ICacheViewManager {
    private final Map<String, List<View>> cache = new HashMap<>();

    @Override
    public View get(String key) {
        List<View> views = cache.get(key);
        if (views != null) {
            for (View view : views) {
                if (view.getParent() == null) {
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public void put(String key, View view) {
        if (view == null) {
            return;
        }
        List<View> views = cache.get(key);
        if (views == null) {
            views = new ArrayList<>();
            cache.put(key, views);
        }
        if (!views.contains(view)) {
            views.add(view);
        }
    }
}
