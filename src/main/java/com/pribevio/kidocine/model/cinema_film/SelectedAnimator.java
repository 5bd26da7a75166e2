package com.pribevio.kidocine.model.cinema_film;

import java.io.Serializable;

/**
 * The animator chosen for a seance. Serializable because FilmSeances and Booking hold one.
 */
public class SelectedAnimator implements Serializable {
}
