/*
 * A single shared instance forwards POST requests to xUtils and relays success, error and finish
 * to the caller's HttpCallback; cancellation is not relayed. The reply reaches the callback as the
 * raw String body, and parsing is left to the callback.
 */
package com.torteren.suimi.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts a request with xUtils and hands the reply's text to the callback on the main thread.
 */
public class HttpClient {
    /**
     * Created when the class loads. The client keeps no per-request state, so one instance serves
     * every request.
     */
    private static final HttpClient instance = new HttpClient();

    public interface HttpCallback {
        void onSuccess(String result);

        void onError(Throwable ex, boolean isOnCallback);

        void onFinished();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * callback must not be null, because every relay calls it without a check.
     */
    public void request(RequestParams params, final HttpCallback callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
