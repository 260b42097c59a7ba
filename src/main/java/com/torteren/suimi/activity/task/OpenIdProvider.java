package com.torteren.suimi.activity.task;

import a.c.a.a_2;
import a.c.b.j;

import com.torteren.suimi.utils.AppUtil;

/**
 * A single shared instance, since the open id needs no activity state.
 */
final class OpenIdProvider extends j implements a_2<String> {
    public static final OpenIdProvider INSTANCE = new OpenIdProvider();

    @Override
    public final String invoke() {
        return AppUtil.getOpenId();
    }

    OpenIdProvider() {
        super(0);
    }
}
