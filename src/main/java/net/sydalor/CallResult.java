/*
 * Wraps the outcome of an OkHttp call: the Call itself, its Response if any, and either a body or
 * the Throwable that was raised. The factories ofBody and ofError fill instances through the
 * setters. getMessage and getCode read from the stored response and return fallback values when it
 * is null.
 */
package net.sydalor;

import okhttp3.Call;
import okhttp3.Response;

public final class CallResult<T> {
    private T body;
    private Response response;
    private Throwable error;
    private Call call;

    /**
     * Creates a result carrying a body for the given call and response.
     */
    public static <T> CallResult<T> ofBody(boolean success, T body, Call call, Response response) {
        // The error field stays null on this path.
        CallResult<T> result = new CallResult<T>();
        result.setSuccess(success);
        result.setBody(body);
        result.setCall(call);
        result.setResponse(response);
        return result;
    }

    /**
     * Creates a result carrying the error raised by the given call.
     */
    public static <T> CallResult<T> ofError(boolean success, Call call, Response response, Throwable t) {
        // The body stays null on this path, so getBody returns null for error results.
        CallResult<T> result = new CallResult<>();
        result.setSuccess(success);
        result.setCall(call);
        result.setResponse(response);
        result.setError(t);
        return result;

    }

    // The success flag is not stored.
    public void setSuccess(boolean success) {
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setError(Throwable t) {
        this.error = t;
    }


    public void setCall(Call call) {
        this.call = call;
    }

    public T getBody() {
        return body;
    }

    public Response getResponse() {
        return response;
    }

    public Throwable getError() {
        return error;
    }

    public Call getCall() {
        return call;
    }

    public String getMessage() {
        // A null response gives null instead of dereferencing it.
        if (this.response == null) {
            return null;
        }
        return this.response.message();
    }

    public int getCode() {
        if (this.response == null) {
            // -1 marks a missing response, since HTTP status codes are never negative.
            return -1;
        }
        return this.response.code();
    }
}
