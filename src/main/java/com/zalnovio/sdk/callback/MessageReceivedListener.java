/*
 * Callback that receives a Firebase Cloud Messaging RemoteMessage.
 */
package com.zalnovio.sdk.callback;

import com.google.firebase.messaging.RemoteMessage;

public interface MessageReceivedListener {
	void onMessageReceived(RemoteMessage remoteMessage);
}
