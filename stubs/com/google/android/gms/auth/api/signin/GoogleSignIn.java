// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): a plain
// stand-in; no account is ever signed in, so the result of a sign-in is an unsuccessful task.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<GoogleSignInAccount>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public GoogleSignInAccount getResult() {
                // Gives null here, while a failed Task from Play services throws
                // RuntimeExecutionException from getResult.
                return null;
            }

            @Override
            public Task<GoogleSignInAccount> addOnCompleteListener(OnCompleteListener<GoogleSignInAccount> listener) {
                listener.onComplete(this);
                return this;
            }
        };
    }
}
