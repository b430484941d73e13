// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    /**
     * This stub builds the account straight from an e-mail. The Play services class has no such
     * public constructor and comes from a sign-in result.
     */
    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
