/*
 * Declares a Firebase messaging service that overrides nothing, so incoming messages get the base
 * class's default handling.
 */
package com.brivodex.waterreminder.notification;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
