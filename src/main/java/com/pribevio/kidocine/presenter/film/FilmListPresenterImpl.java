package com.pribevio.kidocine.presenter.film;

import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.view.film.FilmListView;

import java.util.List;

public class FilmListPresenterImpl {

    private FilmListView view;

    public FilmListPresenterImpl(FilmListView view) {
        this.view = view;
    }

    /**
     * A fetch failure is shown as an empty result, so a failure and a cinema with no films look
     * the same.
     */
    public void fetchFilms(String cinemaName) {
        FirebaseFetchHelper.fetchFilmsByCinema(cinemaName, new FirebaseCallback.OnFilmsFetchCallback() {
            @Override
            public void onFailure() {
                view.onEmptyResult();
            }

            @Override
            public void onFilmsFetched(List<Film> films) {
                view.showFilms(films);
            }
        });
    }
}
