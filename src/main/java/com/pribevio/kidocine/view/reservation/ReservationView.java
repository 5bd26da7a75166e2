/*
 * Callbacks the reservation presenter uses to hand results back to its view: a success method each
 * for cinema, film, parent and child list, an error method for each of those four, and one for a
 * loaded photo bitmap.
 */
package com.pribevio.kidocine.view.reservation;

import android.graphics.Bitmap;

import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.BaseView;

import java.util.List;

public interface ReservationView extends BaseView {

    /**
     * ReservationFragment stores this bitmap on the row whose photo was last tapped.
     */
    void onChildPhotoLoaded(Bitmap bitmap);
    void onCinemaFetchSuccess(Cinema cinema);
    void onFilmFetchSuccess(Film film);
    void onParentFetchSuccess(Parent parent);
    void onFetchChildListSuccess(List<Child> children);

    void onFetchChildListError();
    void onParentFetchError();
    void onCinemaFetchError();
    void onFilmFetchError();
}
