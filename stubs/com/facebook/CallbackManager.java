// Stand-in for the Facebook SDK's CallbackManager (com.facebook): hands activity results to the
// login button's callback; with no Facebook app here there are none to hand on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Every result is left unhandled here.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
