/*
 * Replacement for the app maker's own server client (com.h.cloudsync), which is not served:
 * the callback that ApiClient.ResponseHandler hands each answer to. See ApiClient.
 */
package com.h.cloudsync.callback;

import cz.msebera.android.httpclient.Header;

public interface ResponseCallback {

    /** The server answered (HTTP 2xx); body is the JSON text. */
    void onSuccess(Header[] headers, String body);

    /** No answer: no connection, a timeout or an HTTP error status. */
    void onError(Throwable throwable);
}
