package com.d.a.a;

import cz.msebera.android.httpclient.NoHttpResponseException;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

/**
 * Handles request retries on failure.
 */
final class l implements cz.msebera.android.httpclient.client.HttpRequestRetryHandler {

    // exceptions after which a request is retried
    private static final HashSet<Class<?>> a = new HashSet<>();
    static {
        // A failure matching these classes, or any subclass, is retried whenever the retry limit
        // has not been passed.
        a.add(NoHttpResponseException.class);
        a.add(UnknownHostException.class);
        a.add(SocketException.class);
    }

    // exceptions after which a request is not retried
    private static final HashSet<Class<?>> b = new HashSet<>();
    static {
        // These block a retry only when the exception matches nothing in the retriable set, which
        // is checked first.
        b.add(InterruptedIOException.class);
        b.add(SSLException.class);
    }

    // maximum number of retries
    private final int c;
    // delay between retries in milliseconds
    private final int d;

    /**
     * Up to five retries, with a pause of 1500 ms (1.5 s) before each one.
     */
    public l() {
        c = 5;
        d = 1500;
    }

    private static boolean a(
        HashSet<Class<?>> collection,
        Throwable ex) {
        // isInstance also matches subclasses, so one listed class covers its whole hierarchy.
        for (Class<?> clazz : collection) {
            if (clazz.isInstance(ex)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if a request should be retried based on the number of previous retries
     * and whether or not the exception can be retried.
     *
     * @param exception  The {@link IOException} encountered during execution of the request.
     * @param numRetries The number of times the request has been executed.
     * @param context    The {@link cz.msebera.android.httpclient.protocol.HttpContext context} for the request execution.
     * @return Returns {@code true} if the request should be retried.
     */
    @Override
    public final boolean retryRequest(
        IOException exception, int numRetries, cz.msebera.android.httpclient.protocol.HttpContext context) {
        Boolean requestSent = (Boolean) context.getAttribute("http.request_sent");
        boolean sent = (requestSent != null && requestSent);
        boolean retry = false;
        // The bound is inclusive: with c = 5, numRetries 1 to 5 may retry, and 6 or more never
        // does.
        if (numRetries <= c) {
            // Retry if the exception is an instance of any retriable exception.
            if (a(a, exception)) {
                retry = true;
            } else {
                // Otherwise retry unless the exception is an instance of any
                // non-retriable exception.
                if (!a(b, exception)) {
                    retry = true;
                }
            }
        }

        if (retry) {
            cz.msebera.android.httpclient.client.methods.HttpUriRequest currentReq = (cz.msebera.android.httpclient.client.methods.HttpUriRequest) context.getAttribute("http.request");
            // Without the request in the context nothing can be resent, so the call returns false
            // with no delay.
            if (currentReq == null) {
                return false;
            }
        }

        if (retry) {
            // Blocks the calling thread for d milliseconds before the retry proceeds.
            SystemClock.sleep(this.d);
        } else {
            exception.printStackTrace();
        }

        return retry;
    }
}
