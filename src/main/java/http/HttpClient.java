/*
 * Builds an OkGo GET request for the URL that runs on the app's shared OkHttpClient.
 */
package http;

import com.lzy.okgo.request.GetRequest;

import network.RequestFactory;

public class HttpClient {

    public static GetRequest get(String url) {
        return new GetRequest(url, RequestFactory.getInstance().getClient());
    }
}
