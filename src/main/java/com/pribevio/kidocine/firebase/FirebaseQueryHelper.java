/*
 * Builds the database queries that the listener helpers take: a user's kidsIds map, bookings
 * filtered by numeric userId, seances of one film day filtered by start time, and films filtered
 * by their id field. Nothing is read until a listener is attached.
 */
package com.pribevio.kidocine.firebase;

import com.google.firebase.database.Query;

public class FirebaseQueryHelper {

    public static Query getKidsIdsQuery(String userId) {
        return FirebaseConstants.usersRef.child(userId).child("kidsIds");
    }

    public static Query getBookingsQuery(int userId) {
        return FirebaseConstants.bookingRef.orderByChild("userId").equalTo(userId);
    }

    public static Query getFilmSeancesQuery(String filmId, String date, String startTime) {
        return FirebaseConstants.filmsRef.child(filmId).child("days").child(date).orderByChild("start").equalTo(startTime);
    }

    public static Query getFilmQuery(String filmId) {
        return FirebaseConstants.filmsRef.orderByChild("id").equalTo(filmId);
    }
}
