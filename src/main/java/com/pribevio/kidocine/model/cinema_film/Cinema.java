/*
 * Cinema record. It is Serializable because it travels whole as the EXTRA_CINEMA intent extra, and
 * a booking holds one.
 */
package com.pribevio.kidocine.model.cinema_film;

import java.io.Serializable;

public class Cinema implements Serializable {

    /**
     * Handed to Utils.setCinemaId whenever a cinema is chosen or opened.
     */
    private String cinemaId;
    private String name;
    private String address;

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
