/*
 * Carries a booking submission: a user id, an amount kept as text, a token, a registration flag
 * and the Booking itself, all filled through setters after the empty constructor.
 */
package com.pribevio.kidocine.model.request;

import com.pribevio.kidocine.model.payment_booking.Booking;

public class BookingRequest {

    private String uid;
    private String amount;
    private String token;
    /**
     * Stays false unless setRegFlag is called, so a request built without it reports isRegFlag as
     * false.
     */
    private boolean regFlag = false;
    private Booking booking;

    public BookingRequest() {
    }

    public String getAmount() {
        return amount;
    }

    public Booking getBooking() {
        return booking;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRegFlag() {
        return regFlag;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public void setRegFlag(boolean regFlag) {
        this.regFlag = regFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
