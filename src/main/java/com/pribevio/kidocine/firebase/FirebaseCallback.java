/*
 * Declares the result interfaces that the Firebase fetch and listen helpers report through. Each
 * pairs one success method, which carries parsed model objects, with a no-argument onFailure.
 * Helpers take one of these as a parameter and call it from inside a database listener, so results
 * arrive asynchronously rather than as return values.
 */
package com.pribevio.kidocine.firebase;

import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.FilmSeances;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;

import java.util.HashMap;
import java.util.List;

/**
 * Callback pairs used by the Firebase helpers. Helpers with a lasting listener can call these more
 * than once per request.
 */
public class FirebaseCallback {

    public interface OnUserInfoFetchCallback {
        void onParentFetched(Parent parent);
        void onFailure();
    }
    public interface OnFetchChildListCallback {
        void onChildrenFetched(List<Child> childList);
        void onFailure();
    }
    public interface OnFetchFilmCallback {
        void onFilmFetched(Film film);
        void onFailure();
    }
    public interface OnFilmsFetchCallback {
        void onFilmsFetched(List<Film> filmList);
        void onFailure();
    }
    public interface OnFetchCinemaInfoCallback {
        void onCinemaFetched(Cinema cinema);
        void onFailure();
    }
    public interface OnCinemaListFetchCallback {
        void onCinemasFetched(List<Cinema> cinemaList);
        void onFailure();
    }
    /**
     * The map handed over is the parsed days node of one film child, keyed by the day keys under
     * days, each value being that day's list of seances.
     */
    public interface OnFetchFilmSeancesCallback {
        void onSeancesFetched(HashMap<String, List<FilmSeances>> seancesList);
        void onFailure();
    }
    public interface OnSeanceSeatsChangedCallback {
        /**
         * position is the key of the seance node, parsed as an integer.
         */
        void onSeatChanged(FilmSeances filmSeances, int position);
        void onFailure();
    }

    /**
     * Bookings arrive already sorted, latest seance date and time first, and the same list object
     * is reused across events of one listener.
     */
    public interface OnFetchBookingCallback {
        void onBookingsFetched(List<Booking> bookings);
        void onFailure();
    }
}
