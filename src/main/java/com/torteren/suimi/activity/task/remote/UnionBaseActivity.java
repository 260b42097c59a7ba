/*
 * Memoises findViewById per id for subclasses: the map is created on the first call, and a null
 * lookup result is stored but looked up again on later calls, because get returns null.
 */
package com.torteren.suimi.activity.task.remote;

import android.view.View;

import com.torteren.suimi.base.BaseActivity;

import java.util.HashMap;

public abstract class UnionBaseActivity extends BaseActivity{

    private HashMap<Integer, View> viewCache;

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
