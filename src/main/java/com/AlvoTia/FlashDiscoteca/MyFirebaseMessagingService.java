/*
 * Extends the Firebase messaging service without overriding anything, so inherited behaviour
 * applies.
 */
package com.AlvoTia.FlashDiscoteca;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
