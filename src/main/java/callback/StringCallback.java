/*
 * Base for callbacks that receive a request's body as text: subclasses must handle success, and by
 * default an error is passed to ErrorReporter.
 */
package callback;

import net.sydalor.CallResult;

import reporting.ErrorReporter;

/**
 * Receives a request's body as a string, on the main thread.
 */
public abstract class StringCallback {

    public abstract void onSuccess(CallResult<String> response);

    public void onError(CallResult<String> response) {
        ErrorReporter.report(response.getError());
    }
}
