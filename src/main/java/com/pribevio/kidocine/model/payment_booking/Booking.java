package com.pribevio.kidocine.model.payment_booking;

import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.SelectedAnimator;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable booking record that holds the animator, cinema, film, children, user, and schedule
 * and price values behind plain getters and setters. Several values are held twice, once as an
 * object and once as a plain field: film with filmTitle, user with userId and userName, kids with
 * kidsIds. Each setter changes only its own field, so callers must keep these pairs matched. Java
 * serialization of a Booking succeeds only when each non-null nested object is itself
 * Serializable.
 */
public class Booking implements Serializable {

    private SelectedAnimator animator;
    private Long bookingDate;
    /**
     * The primitive fields (bookingId, price, userId) read 0 until they are set, while the Long
     * fields read null.
     */
    private int bookingId;
    private Cinema cinema;
    private Long date;
    private Film film;
    private String filmTitle;
    /**
     * The setter stores the caller's map and the getter returns that same reference, so a change
     * made through either one shows up in this booking.
     */
    private Map<String, Child> kids;
    private String kidsIds;
    private String phone;
    private Long places;
    private double price;
    private String schedule;
    private Parent user;
    private int userId;
    private String userName;


    public SelectedAnimator getAnimator() {
        return animator;
    }

    /**
     * Unboxes the Long field, so it throws NullPointerException while bookingDate is still null,
     * as on a new Booking before setBookingDate is called.
     */
    public long getBookingDate() {
        return bookingDate;
    }

    public int getBookingId() {
        return bookingId;
    }

    public Cinema getCinema() {
        return cinema;
    }

    public Long getDate() {
        return date;
    }

    public Film getFilm() {
        return film;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public Map<String, Child> getKids() {
        return kids;
    }

    public String getKidsIds() {
        return kidsIds;
    }

    public String getPhone() {
        return phone;
    }

    public Long getPlaces() {
        return places;
    }

    public double getPrice() {
        return price;
    }

    public String getSchedule() {
        return schedule;
    }

    public Parent getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAnimator(SelectedAnimator animator) {
        this.animator = animator;
    }

    /**
     * Takes a primitive, so once this has been called bookingDate can no longer be null.
     */
    public void setBookingDate(long bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public void setCinema(Cinema cinema) {
        this.cinema = cinema;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setFilm(Film film) {
        this.film = film;
    }

    public void setFilmTitle(String filmTitle) {
        this.filmTitle = filmTitle;
    }

    public void setKids(Map<String, Child> kids) {
        this.kids = kids;
    }

    public void setKidsIds(String kidsIds) {
        this.kidsIds = kidsIds;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaces(Long places) {
        this.places = places;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setUser(Parent user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
