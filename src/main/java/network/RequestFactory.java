/*
 * Holds the single OkHttpClient shared by downloads, page fetches and image loads; init must run
 * before any caller of getClient, which returns null until then.
 */
package network;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that every request of the app uses.
 */
public class RequestFactory {

    private static final RequestFactory INSTANCE = new RequestFactory();

    private OkHttpClient client;

    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        client = new OkHttpClient();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
