/*
 * Serializable holder for one seance: start and end strings, a place count and the selected
 * animator, with plain getters and setters. Java serialization succeeds only if selectedAnimator
 * is null or its class is itself Serializable.
 */
package com.pribevio.kidocine.model.cinema_film;

import java.io.Serializable;

public class FilmSeances implements Serializable {

    private String end;
    /**
     * Boxed Long, so it is null until set rather than 0.
     */
    private Long places;
    private SelectedAnimator selectedAnimator;
    private String start;

    public String getEnd() {
        return end;
    }

    public Long getPlaces() {
        return places;
    }

    public SelectedAnimator getSelectedAnimator() {
        return selectedAnimator;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setPlaces(Long places) {
        this.places = places;
    }

    public void setSelectedAnimator(SelectedAnimator selectedAnimator) {
        this.selectedAnimator = selectedAnimator;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
