/*
 * Serializable pairing of a date string with the FilmSeances chosen for that date. Serialization
 * writes the nested FilmSeances too, and with it its animator.
 */
package com.pribevio.kidocine.model.cinema_film;

import java.io.Serializable;

public class SelectedSeance implements Serializable {

    private String dateTimestamp;
    private FilmSeances mFilmSeances;

    public String getDateTimestamp() {
        return dateTimestamp;
    }

    public FilmSeances getFilmSeances() {
        return mFilmSeances;
    }

    public void setDateTimestamp(String dateTimestamp) {
        this.dateTimestamp = dateTimestamp;
    }

    public void setFilmSeances(FilmSeances filmSeances) {
        mFilmSeances = filmSeances;
    }
}
