/*
 * Film record, passed between screens as a Serializable and stored whole in a booking.
 */
package com.pribevio.kidocine.model.cinema_film;

import java.io.Serializable;

public class Film implements Serializable {

    /**
     * Kept in Utils when a film is selected. Later it is passed as the film argument of the
     * payment screen's seat observation and seat update.
     */
    private String id;
    private String cinemaId;
    private String title;
    private String description;
    private String duration;
    private String imageUrl;
    private String videoLink;
    /**
     * Price per seat. The payment total is this price times the number of children, rounded to
     * cents: 7.5 for 3 children gives 22.5.
     */
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
