/*
 * Supplies the user's open id lazily: invoke reads it from AppUtil.getOpenId, and the single
 * shared INSTANCE is the zero-argument function handed to lazy.
 */
package com.torteren.suimi.activity.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.torteren.suimi.utils.AppUtil;

final class OpenIdProvider extends Lambda<String> implements Function0<String> {
    public static final OpenIdProvider INSTANCE = new OpenIdProvider();

    @Override
    public final String invoke() {
        return AppUtil.getOpenId();
    }

    OpenIdProvider() {
        super(0);
    }
}
