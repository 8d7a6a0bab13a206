package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import net.sydalor.CallResult;

import java.io.IOException;

import callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okgo's GetRequest (not served by a registry here): a real GET through OkHttp whose
 * outcome reaches the StringCallback on the main thread.
 */
public class GetRequest {

    private final String url;
    private final OkHttpClient client;
    private Object tag;

    /**
     * Takes the OkHttpClient directly, where okgo's GetRequest takes only the URL.
     */
    public GetRequest(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final CallResult<String> result = CallResult.ofError(false, call, null, e);
                main.post(() -> callback.onError(result));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final CallResult<String> result;
                if (response.isSuccessful()) {
                    result = CallResult.ofBody(true, response.body().string(), call, response);
                } else {
                    response.close();
                    result = CallResult.ofError(false, call, response, new IOException("HTTP " + response.code()));
                }
                main.post(() -> {
                    if (result.getError() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }
}
