/*
 * Results a film-list presenter delivers to the screen showing them.
 */
package com.pribevio.kidocine.view.film;

import com.pribevio.kidocine.model.cinema_film.Film;

import java.util.List;

public interface FilmListView {
    void showFilms(List<Film> films);

    void onEmptyResult();
}
