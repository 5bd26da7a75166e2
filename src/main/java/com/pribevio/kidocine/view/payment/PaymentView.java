/*
 * Declares what the payment screen must accept from its presenter. Fetched data and outcomes are
 * pushed in through these methods, and each step has both a success callback and a matching error
 * callback.
 */
package com.pribevio.kidocine.view.payment;

import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.payment_booking.CardInfoStripe;
import com.pribevio.kidocine.model.users.Parent;

import java.util.List;

/**
 * Callbacks the payment presenter drives: the order's cinema, film and parent, the saved cards,
 * the booking outcome and the seance's free places.
 */
public interface PaymentView {

    void setCinema(Cinema cinema);
    void setFilm(Film film);
    void setParent(Parent parent);
    void onCardListFetched(List<CardInfoStripe> cards);
    void onBookingSuccess(String cardId);
    /**
     * places is a boxed Long, so an implementation must be ready for a null count.
     */
    void updatePlaces(Long places, int position);

    void onCardListError();
    void onBookingError();
    void onPaymentError();
    void onCinemaFetchError();
    void onFilmFetchError();
    void onUserFetchError();
}
