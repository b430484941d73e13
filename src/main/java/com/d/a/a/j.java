package com.d.a.a;

import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Holds a task through a weak reference and runs it, on a separate background thread when
 * called from the main (UI) thread.
 */
public final class j {

    /**
     * Held weakly, so this object never keeps the task from being garbage collected.
     */
    final WeakReference<com.loopj.android.http.AsyncHttpRequest> a;

    public j(com.loopj.android.http.AsyncHttpRequest listener) {
        a = new WeakReference<>(listener);
    }

    /**
     * Runs the task if it wasn't already garbage collected.
     *
     * @return the task's result, {@code true} if it was started on a background thread, or
     * {@code false} if the task is no longer available.
     */
    public final boolean a(boolean runOnSameThread) {
        final com.loopj.android.http.AsyncHttpRequest task = a.get();

        if (task != null) {
            // Off the main thread the task runs inline and its own result is returned.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return task.cancel(runOnSameThread);
            } else {
                // On the main thread the task runs on a new thread, and true is returned at once
                // without waiting for it.
                new Thread(new Runnable() {
                    @Override public final void run() {
                        task.cancel(runOnSameThread);
                    }
                }).start();
                return true;
            }
        } else {
            return false;
        }
    }
}
