/*
 * Calls the Firebase helper classes directly against the test database, with no activity. The
 * calls covered are the live user-bookings listener, kidsCount upkeep when children are added and
 * deleted, and the film lookup by cinema. Helper callbacks run only when the main looper is idled,
 * so every call is followed by idle() before its results are read. Every callback fails the test
 * from onFailure.
 */
package com.pribevio.kidocine.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelpersTest {
    /**
     * Epoch milliseconds one day apart: 1906588800000 − 1906502400000 = 86 400 000.
     */
    private static final long JUNE_1_2030 = 1906502400000L;
    private static final long JUNE_2_2030 = 1906588800000L;

    @Before
    public void reset() {
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a minimal booking: only id, user, date and schedule are set.
     */
    private static void book(int bookingId, int userId, long date, String schedule) {
        Booking booking = new Booking();
        booking.setBookingId(bookingId);
        booking.setUserId(userId);
        booking.setDate(date);
        booking.setSchedule(schedule);
        FirebaseConstants.bookingRef.child(String.valueOf(bookingId)).setValue(booking);
    }

    private static List<Integer> ids(List<Booking> bookings) {
        List<Integer> ids = new ArrayList<>();
        for (Booking booking : bookings) ids.add(booking.getBookingId());
        return ids;
    }

    @Test
    public void userBookingsComeNewestFirstAndAgainAfterANewBooking() {
        // User 7 owns bookings 1 and 2, and booking 3 belongs to user 8. The later date comes
        // first, giving [2, 1].
        book(1, 7, JUNE_1_2030, "10:00");
        book(2, 7, JUNE_2_2030, "16:00");
        book(3, 8, JUNE_2_2030, "18:00");
        final List<List<Integer>> calls = new ArrayList<>();
        FirebaseCreateHelper.listenForUserBookings(FirebaseQueryHelper.getBookingsQuery(7),
                new FirebaseCallback.OnFetchBookingCallback() {
                    @Override
                    public void onBookingsFetched(List<Booking> bookings) {
                        calls.add(ids(bookings));
                    }

                    @Override
                    public void onFailure() {
                        throw new AssertionError("failed");
                    }
                });
        idle();
        assertEquals(1, calls.size());
        assertEquals(Arrays.asList(2, 1), calls.get(0));

        // Booking 4 is on the same day as booking 1 but at 14:00 rather than 10:00, so it sorts
        // between them: [2, 4, 1]. A second call shows the listener stays attached.
        book(4, 7, JUNE_1_2030, "14:00");
        idle();
        assertEquals(2, calls.size());
        assertEquals(Arrays.asList(2, 4, 1), calls.get(1));
    }

    private static int kidsCount(String userId) {
        // Stays −1 if the callback has not run by the time idle() returns.
        final int[] count = {-1};
        FirebaseFetchHelper.fetchUserInfo(userId, new FirebaseCallback.OnUserInfoFetchCallback() {
            @Override
            public void onParentFetched(Parent parent) {
                count[0] = parent.getKidsCount();
            }

            @Override
            public void onFailure() {
                throw new AssertionError("failed");
            }
        });
        idle();
        return count[0];
    }

    private static Child child(int id, String lastName) {
        Child child = new Child();
        child.setId(id);
        child.setLastName(lastName);
        return child;
    }

    @Test
    public void addingANewChildRaisesKidsCountAndDeletingLowersIt() {
        Parent parent = new Parent();
        parent.setEmail("anne@example.com");
        FirebaseCreateHelper.createParent("uid1", parent);
        idle();

        FirebaseCreateHelper.addChildToParent("uid1", "11", child(11, "Martin"), parent);
        idle();
        assertEquals(1, kidsCount("uid1"));

        // Re-adding id 11 under a new name replaces the entry, so kidsCount stays 1.
        FirebaseCreateHelper.addChildToParent("uid1", "11", child(11, "Martin-Durand"), parent);
        idle();
        assertEquals(1, kidsCount("uid1"));

        // A second, distinct id raises the count to 2.
        FirebaseCreateHelper.addChildToParent("uid1", "12", child(12, "Martin"), parent);
        idle();
        assertEquals(2, kidsCount("uid1"));

        // Deleting child 11 lowers the count back to 1.
        FirebaseDeleteHelper.deleteChild("uid1", "11");
        idle();
        assertEquals(1, kidsCount("uid1"));
    }

    private static List<String> filmIds(String cinemaId) {
        final List<String> ids = new ArrayList<>();
        FirebaseFetchHelper.fetchFilmsByCinema(cinemaId, new FirebaseCallback.OnFilmsFetchCallback() {
            @Override
            public void onFilmsFetched(List<Film> filmList) {
                for (Film film : filmList) ids.add(film.getId());
            }

            @Override
            public void onFailure() {
                throw new AssertionError("failed");
            }
        });
        idle();
        return ids;
    }

    @Test
    public void filmsByCinemaKeepOnlyThatCinemasFilms() {
        // The expected ids come from the data that TestSupport.reset seeds. A cinema with no films
        // yields an empty list, not onFailure.
        assertEquals(Arrays.asList("film1", "film2"), filmIds("cinema1"));
        assertEquals(Arrays.asList("film3"), filmIds("cinema2"));
        assertEquals(new ArrayList<String>(), filmIds("cinema3"));
    }
}
