// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin): with
// no Google account service here its sign-in screen is an intent nothing answers.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
