/*
 * Drives the payment screen end to end. The test first seeds what the earlier screens would leave
 * behind: a stored cinema, a film id, and a seance with 20 places for a chosen day. It then opens
 * PaymentActivity with two children and that seance in its intent, and waits for the saved card
 * and the total to load. The card is tapped twice. With payment not yet turned on in
 * BackendServer, the first tap must leave the screen open with an error toast. After
 * setPaying(true), the second tap must finish the screen, start TicketsActivity for user 42, and
 * write both the booking and the lowered place count.
 */
package com.pribevio.kidocine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.FilmSeances;
import com.pribevio.kidocine.model.cinema_film.SelectedSeance;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** Paying for two children with a saved card, refused while unpaid, then paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Before
    public void setUp() {
        // Clears the database, the sign-in and the stored values, so that each test starts from
        // the seeded data only.
        TestSupport.reset();
    }

    @Test
    public void paysWithSavedCardOnlyOncePaidAndLowersThePlaces() {
        TestSupport.signInParent("anna@example.com", 42);
        // As the cinema, film and seance screens leave it.
        Cinema cinema = new Cinema();
        cinema.setCinemaId("cinema1");
        PreferenceManager.setSelectedCinema(RuntimeEnvironment.getApplication(), cinema);
        Utils.setFilmId("film1");
        FilmSeances seance = new FilmSeances();
        seance.setStart("10:00");
        seance.setEnd("11:30");
        seance.setPlaces(20L);
        SelectedSeance selected = new SelectedSeance();
        // This timestamp becomes the day key under which the places count is read back at the end
        // of the test.
        selected.setDateTimestamp("1906502400000");
        selected.setFilmSeances(seance);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("EXTRA_CHILD_LIST_JSON", new Gson().toJson(Arrays.asList(child(1, "Léa", 5), child(2, "Tom", 7))))
                .putExtra("EXTRA_SELECTED_SEANCE_MODEL", selected);

        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        RecyclerView cards = activity.findViewById(R.id.rv_cards);
        // Both loads are asynchronous, so the test waits for the single saved card row and for the
        // total of the two children before checking any text.
        TestSupport.await(() -> cards.getChildCount() == 1 && "16.0".equals(text(activity, R.id.tv_price_total)));
        assertEquals("xxxx xxxx xxxx 1881", text(activity, R.id.tv_card_number));
        assertEquals("Le Petit Dragon", text(activity, R.id.tv_film_title));
        assertEquals("Cinéma Bastille", text(activity, R.id.tv_cinema_name));
        assertEquals("2", text(activity, R.id.tv_seats));
        assertEquals("Léa, 5 ans\nTom, 7 ans", text(activity, R.id.tv_children));

        // First attempt: the backend has not been set paying, so the tap must end in the error
        // toast.
        activity.findViewById(R.id.rl_card).performClick();
        TestSupport.await(() -> activity.getString(R.string.error_payment).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused payment must neither finish the screen nor start TicketsActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Payment is turned on only now, so the same tap is expected to succeed.
        BackendServer.setPaying(true);
        activity.findViewById(R.id.rl_card).performClick();
        TestSupport.await(activity::isFinishing);
        Intent tickets = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketsActivity.class.getName(), tickets.getComponent().getClassName());
        // The user id signed in at the start is passed on to the tickets screen.
        assertEquals(42, tickets.getIntExtra("EXTRA_USER_ID", 0));
        // The seance was seeded with 20 places and two children were booked, so 20 − 2 = 18 must
        // be stored under that day's seance at key 0.
        assertEquals(18L, TestSupport.read("films/film1/days/1906502400000/0/places").getValue());
        // The database returns whole numbers as Long. The only booking written here carries the
        // signed-in user id 42.
        assertEquals(42L, TestSupport.read("booking").getChildren().iterator().next().child("userId").getValue());
    }

    /**
     * Sets only id, last name and age. The name and age produce lines such as "Léa, 5 ans" in
     * tv_children.
     */
    private static Child child(int id, String name, int age) {
        Child child = new Child();
        child.setId(id);
        child.setLastName(name);
        child.setAge(age);
        return child;
    }

    /**
     * The cast fails if the id does not belong to a TextView.
     */
    private static String text(PaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
