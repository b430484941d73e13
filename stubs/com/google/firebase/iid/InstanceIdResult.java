// Stand-in for Firebase's InstanceIdResult (firebase-iid up to 21.x).
package com.google.firebase.iid;

/**
 * This stub has no getId, which Firebase's InstanceIdResult also declares beside getToken.
 */
public interface InstanceIdResult {
    String getToken();
}
