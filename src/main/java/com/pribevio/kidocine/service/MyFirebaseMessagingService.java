/*
 * Turns incoming data messages into a local notification that opens TicketsActivity for the
 * booking and user ids in the payload. onMessageReceived logs the message. Only when the data has
 * a title and text and a Firebase user is signed in does it call sendNotification, which builds
 * the intent, wraps it in a PendingIntent and posts it.
 */
package com.pribevio.kidocine.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.activity.TicketsActivity;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private void sendNotification(String title, String text, String bookingId, String userId) {
        Intent intent = new Intent(this, TicketsActivity.class);
        // A missing or non-numeric id is passed as 0, the value TicketsActivity reads as none.
        intent.putExtra("EXTRA_USER_ID", NumberUtils.toInt(userId));
        intent.putExtra("EXTRA_BOOKING_ID", NumberUtils.toInt(bookingId));
        // SINGLE_TOP reuses a TicketsActivity already on top instead of starting a second one, and
        // delivers the intent to it through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives an
        // unsent one this message's ids, as the new notification replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
               PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification once it is tapped, and the default notification
        // sound plays when it is posted.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_mail)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());

        Map<String, String> data = message.getData();
        // getData returns an empty map for messages without a data payload, so the later get calls
        // return null instead of failing.
        if (data.size() > 0) {
            Log.d(TAG, "Message data payload: " + data);
        }
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
        // bookingId and userId are not checked here; sendNotification turns a missing one into 0.
        if (data.get("title") != null && data.get("text") != null
                && (FirebaseAuth.getInstance().getCurrentUser() != null)) {
            String title = data.get("title");
            String text = data.get("text");
            String bookingId = data.get("bookingId");
            String userId = data.get("userId");
            sendNotification(title, text, bookingId, userId);
        }

        super.onMessageReceived(message);
    }
}
