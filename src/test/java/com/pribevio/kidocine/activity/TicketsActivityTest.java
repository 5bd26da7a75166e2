/*
 * Checks the ticket history screen against bookings that saveBooking writes straight to booking/.
 * Only the given user's bookings are listed, later dates first, with past ones marked Terminé and
 * future ones Actif. Tapping a row shows SelectedTicketFragment in fl_tickets_container, and its
 * close button removes it. A second test starts with EXTRA_BOOKING_ID and recreates the activity.
 * After the ticket is closed, a later booking that refreshes the list must not reopen it by
 * itself. A last test covers the empty state.
 */
package com.pribevio.kidocine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.view.ticket.SelectedTicketFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The user's bookings newest first, active or expired, one opened and closed. */
@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void listsBookingsNewestFirstAndOpensOne() {
        // Booking 1 has the earlier date and must show second, as Terminé. Booking 2 shows first,
        // as Actif. Booking 3 belongs to user 7 and must not be listed.
        saveBooking(1, 42, "Mission Lune", 1500000000000L, "Léa", "Tom");
        saveBooking(2, 42, "Le Petit Dragon", 1906502400000L, "Léa");
        saveBooking(3, 7, "Les Pirates du Lac", 1906502400000L, "Paul");

        TicketsActivity activity = start(42);
        RecyclerView list = activity.findViewById(R.id.rv_tickets_history);
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("Le Petit Dragon", text(list.getChildAt(0), R.id.tv_ticket_film_title));
        assertEquals("Actif", text(list.getChildAt(0), R.id.tv_ticket_terminee));
        assertEquals("Mission Lune", text(list.getChildAt(1), R.id.tv_ticket_film_title));
        assertEquals("Terminé", text(list.getChildAt(1), R.id.tv_ticket_terminee));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_tickets).getVisibility());

        list.getChildAt(1).findViewById(R.id.rl_ticket).performClick();
        TestSupport.await(() -> ticket(activity) != null && ticket(activity).getView() != null);
        View ticket = ticket(activity).getView();
        assertEquals("Mission Lune", text(ticket, R.id.tv_film_title));
        // Seats is the number of kids in the booking: two here, matching the two child rows.
        assertEquals("2", text(ticket, R.id.tv_seats));
        assertEquals(2, ((RecyclerView) ticket.findViewById(R.id.rv_ticket_children)).getAdapter().getItemCount());

        ticket.findViewById(R.id.iv_close_ticket).performClick();
        // Closing removes the fragment from the container.
        TestSupport.await(() -> ticket(activity) == null);
    }

    @Test
    public void anOpenTicketOutlivesRecreationAndAShownPendingOneStaysClosed() {
        saveBooking(1, 42, "Mission Lune", 1500000000000L, "Léa");
        saveBooking(2, 42, "Le Petit Dragon", 1906502400000L, "Tom");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketsActivity.class)
                .putExtra("EXTRA_USER_ID", 42).putExtra("EXTRA_BOOKING_ID", 2);
        // EXTRA_BOOKING_ID 2 makes the screen open that booking on its own once it has loaded.
        ActivityController<TicketsActivity> controller = Robolectric.buildActivity(TicketsActivity.class, intent).setup();
        TestSupport.await(() -> ticket(controller.get()) != null && ticket(controller.get()).getView() != null);
        assertEquals("Le Petit Dragon", text(ticket(controller.get()).getView(), R.id.tv_film_title));

        controller.recreate();
        TicketsActivity activity = controller.get();
        TestSupport.await(() -> ticket(activity) != null && ticket(activity).getView() != null);
        // After recreation the restored ticket must not be added again: exactly one back stack
        // entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        ticket(activity).getView().findViewById(R.id.iv_close_ticket).performClick();
        TestSupport.await(() -> ticket(activity) == null);

        // A new booking for user 42 refreshes the list live. The pending booking 2, already shown
        // and closed, must stay closed.
        saveBooking(3, 42, "Les Pirates du Lac", 1906502400000L, "Paul");
        RecyclerView list = activity.findViewById(R.id.rv_tickets_history);
        TestSupport.await(() -> list.getChildCount() == 3);
        assertNull(ticket(activity));
        // A tap on a row still opens a ticket after that refresh.
        list.getChildAt(0).findViewById(R.id.rl_ticket).performClick();
        TestSupport.await(() -> ticket(activity) != null);
    }

    @Test
    public void noBookingsShowsNoTickets() {
        // Only another user's booking exists, so user 42's list is empty.
        saveBooking(3, 7, "Les Pirates du Lac", 1906502400000L, "Paul");
        TicketsActivity activity = start(42);
        TestSupport.await(() -> activity.findViewById(R.id.tv_no_tickets).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_tickets_history)).getAdapter().getItemCount());
    }

    /**
     * Writes one booking under booking/<id> with a fixed cinema and schedule. Each kid gets id i +
     * 1 and age 6, and is keyed by that id as a string.
     */
    public static void saveBooking(int id, int userId, String title, long date, String... kids) {
        Cinema cinema = new Cinema();
        cinema.setName("Cinéma Bastille");
        cinema.setAddress("12 rue de la Roquette, 75011 Paris");
        Map<String, Child> children = new HashMap<>();
        for (int i = 0; i < kids.length; i++) {
            Child child = new Child();
            child.setId(i + 1);
            child.setLastName(kids[i]);
            child.setAge(6);
            children.put(String.valueOf(i + 1), child);
        }
        Booking booking = new Booking();
        booking.setBookingId(id);
        booking.setUserId(userId);
        booking.setFilmTitle(title);
        booking.setCinema(cinema);
        booking.setDate(date);
        booking.setSchedule("10:00 - 11:30");
        booking.setKids(children);
        FirebaseDatabase.getInstance().getReference("booking").child(String.valueOf(id)).setValue(booking);
    }

    private static TicketsActivity start(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketsActivity.class)
                .putExtra("EXTRA_USER_ID", userId);
        // Opens the screen for a user with no booking preselected.
        return Robolectric.buildActivity(TicketsActivity.class, intent).setup().get();
    }

    private static SelectedTicketFragment ticket(TicketsActivity activity) {
        // Returns null while no ticket is shown.
        return (SelectedTicketFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_tickets_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
