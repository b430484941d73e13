// Stand-in for Firebase's FirebaseInstanceId (firebase-iid up to 21.x), with no Firebase server:
// getInstanceId completes successfully on the main looper with a token made on this device,
// one per process.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            // Needs no FirebaseApp here; Firebase's getInstance throws IllegalStateException when
            // the default app was never initialized.
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final InstanceIdResult result = () -> token;
        return new Task<InstanceIdResult>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public InstanceIdResult getResult() {
                return result;
            }

            @Override
            public Task<InstanceIdResult> addOnCompleteListener(OnCompleteListener<InstanceIdResult> listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
                return this;
            }
        };
    }
}
