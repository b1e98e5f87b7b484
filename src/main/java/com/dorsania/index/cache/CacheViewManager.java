package com.dorsania.index.cache;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CacheViewManager implements ICacheViewManager {
    private final Map<String, LinkedList<View>> cache = new HashMap<>();

    @Override
    public View get(String key) {
        LinkedList<View> views = cache.get(key);
        View view = views == null ? null : views.poll();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void put(String key, View view) {
        if (view == null) {
            return;
        }
        LinkedList<View> views = cache.get(key);
        if (views == null) {
            views = new LinkedList<>();
            cache.put(key, views);
        }
        if (!views.contains(view)) {
            views.add(view);
        }
    }
}
