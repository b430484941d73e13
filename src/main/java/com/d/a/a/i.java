package com.d.a.a;

/**
 * A download request with resume capabilities.
 */
public abstract class i extends com.loopj.android.http.FileAsyncHttpResponseHandler {

    // bytes already present in the target file
    private long b;
    // whether the download continues from existing bytes
    private boolean c;

    public i(java.io.File file) {
        super(file);
    }

    /**
     * Attaches the header to the request to allow resuming the download from the point it was
     * stopped at, or from the beginning if the download was not previously started.
     */
    public final void a(cz.msebera.android.httpclient.client.methods.HttpUriRequest request) {
        // An existing, writable target file sets the resume offset to its current length;
        // otherwise b keeps its prior value.
        if (file.exists() && file.canWrite()) {
            b = file.length();
        }

        // With 10 bytes on disk the header reads "bytes=10-", requesting everything from offset 10
        // onward.
        if (b > 0) {
            c = true;
            request.setHeader("Range", "bytes=" + b + "-");
        }
    }
}
