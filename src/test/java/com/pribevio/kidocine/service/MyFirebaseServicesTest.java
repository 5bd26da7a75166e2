/*
 * Drives MyFirebaseMessagingService and MyFirebaseInstanceIdService directly through Robolectric,
 * with messages and tokens built here. It checks their effects on the NotificationManager shadow
 * and on the database, read through TestSupport. Bookings are first saved with
 * TicketsActivityTest.saveBooking. That gives the notification's saved intent something to open in
 * a real TicketsActivity, and gives the refreshed token a booking row to reach.
 */
package com.pribevio.kidocine.service;

import static com.pribevio.kidocine.activity.TicketsActivityTest.saveBooking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.activity.TicketsActivity;
import com.pribevio.kidocine.manager.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A booking message becomes a notification opening that ticket; a new token is stored. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServicesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void bookingMessageNotifiesOnlyWhenSignedInAndOpensTheLatestTicket() {
        // Two bookings for user 42, ids 5 and 6, so the notification's target can be told apart.
        saveBooking(5, 42, "Le Petit Dragon", 1906502400000L, "Léa");
        saveBooking(6, 42, "La Forêt Magique", 1906588800000L, "Léa");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm").addData("title", "Votre ticket")
                .addData("text", "Le Petit Dragon").addData("bookingId", "5").addData("userId", "42").build();

        // Nobody is signed in yet, so this message must post no notification.
        service.onMessageReceived(message);
        assertEquals(0, shadowOf(manager).size());

        TestSupport.signInParent("anna@example.com", 42);
        service.onMessageReceived(message);
        // A second message, for booking 6: the notification read at index 0 has to lead to this
        // later booking, not to 5.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("title", "Votre ticket")
                .addData("text", "La Forêt Magique").addData("bookingId", "6").addData("userId", "42").build());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Votre ticket", shadowOf(notification).getContentTitle());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's saved intent becomes TicketsActivity's own intent, and setup() takes
        // the activity through to resume.
        TicketsActivity tickets = Robolectric.buildActivity(TicketsActivity.class, intent).setup().get();
        // Polls until the container holds a fragment, which may come only after setup() returns.
        TestSupport.await(() -> tickets.getSupportFragmentManager().findFragmentById(R.id.fl_tickets_container) != null);
        TextView title = tickets.getSupportFragmentManager().findFragmentById(R.id.fl_tickets_container)
                .getView().findViewById(R.id.tv_film_title);
        assertEquals("La Forêt Magique", title.getText().toString());

        // This message has no bookingId or userId, yet it still gives a notification, read at
        // index 0 with its own title.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("title", "Nouveau film")
                .addData("text", "Le Petit Dragon revient").build());
        assertEquals("Nouveau film", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void refreshedTokenIsWrittenToTheUserAndItsBookings() {
        saveBooking(5, 42, "Le Petit Dragon", 1906502400000L, "Léa");
        TestSupport.signInParent("anna@example.com", 42);
        // The saved id and the signed-in parent agree on 42, the user of booking 5.
        PreferenceManager.setUserId(RuntimeEnvironment.getApplication(), 42);

        // Called directly; the token the instance id reports is then expected under
        // users/<uid>/token.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(token, TestSupport.read("users/" + uid + "/token").getValue());
        // The booking's copy is polled, since it may be written after onTokenRefresh returns,
        // while the user's copy is checked at once.
        TestSupport.await(() -> token.equals(TestSupport.read("booking/5/user/token").getValue()));
    }
}
