// Stand-in for Firebase's FirebaseApp (firebase-common): there is no Firebase project here, so
// starting it does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        // A new object comes back on every call; Firebase instead keeps one default app and
        // returns that same app again on later calls.
        return new FirebaseApp();
    }
}
