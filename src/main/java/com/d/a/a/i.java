package com.d.a.a;

/**
 * A download request with resume capabilities.
 */
public abstract class i extends d_2 {

    // bytes already present in the target file
    private long b;
    // whether the download continues from existing bytes
    private boolean c;

    /**
     * Attaches the header to the request to allow resuming the download from the point it was
     * stopped at, or from the beginning if the download was not previously started.
     */
    public final void a(a.a.a.a.b.c.j request) {
        // An existing, writable target file sets the resume offset to its current length;
        // otherwise b keeps its prior value.
        if (a.exists() && a.canWrite()) {
            b = a.length();
        }

        // With 10 bytes on disk the header reads "bytes=10-", requesting everything from offset 10
        // onward.
        if (b > 0) {
            c = true;
            request.b("Range", "bytes=" + b + "-");
        }
    }
}
