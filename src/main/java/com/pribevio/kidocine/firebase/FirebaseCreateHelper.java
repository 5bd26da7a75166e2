/*
 * Writes new user and child records and attaches lasting listeners for a user's bookings and a
 * seance's seats. Adding a child takes two paths. The child goes to the top-level children node,
 * followed by a copy of the parent under it, and also into the parent's kidsIds map. A new key in
 * that map also raises the parent's kidsCount through a transaction. Listener methods return the
 * registered ValueEventListener so the caller can later detach it from the same query.
 */
package com.pribevio.kidocine.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.model.cinema_film.FilmSeances;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FirebaseCreateHelper {
    private static final String TAG = FirebaseCreateHelper.class.getSimpleName();

    /**
     * FirebaseAuth returns null here when nobody is signed in.
     */
    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }
    public static DatabaseReference getUserReference(String userId) {
        return FirebaseConstants.usersRef.child(userId);
    }

    /**
     * One bookings list exists per call and is cleared on each data change, so every callback gets
     * the same list instance holding the whole current query result rather than accumulated
     * entries.
     */
    public static ValueEventListener listenForUserBookings(Query query, FirebaseCallback.OnFetchBookingCallback callback) {
        Log.d(TAG, "fetchUserBooking: ");
        List<Booking> bookings = new ArrayList<>();
        return
                query.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        bookings.clear();
                        Log.d(TAG, "onDataChange: fetchUserBooking ");
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Booking values are mapped by field name, and each child of the query
                            // result becomes one list entry before sorting.
                            Booking booking = snapshot.getValue(Booking.class);
                            bookings.add(booking);
                        }

                        // newest seance first
                        Collections.sort(bookings, new Comparator<Booking>() {
                            @Override
                            public int compare(Booking bookingA, Booking bookingB) {
                                // The arguments are swapped, B against A, to reverse the natural
                                // order: for seances at 10:00 and 18:00 on the same date, the
                                // 18:00 booking compares greater and lands first.
                                return Utils.parseTimeOnDate(bookingB.getSchedule(), bookingB.getDate())
                                        .compareTo(Utils.parseTimeOnDate(bookingA.getSchedule(), bookingA.getDate()));
                            }
                        });

                        callback.onBookingsFetched(bookings);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Attaches a lasting listener and, on every change, reports each child of the query result
     * separately with its own key converted to int. A query that matches several seances therefore
     * produces several onSeatChanged calls per event. Keys must be integer strings such as "2" for
     * Integer.valueOf to parse them.
     */
    public static ValueEventListener listenForSeatsChange(Query query, FirebaseCallback.OnSeanceSeatsChangedCallback callback) {
        return query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "listenForSeatsChange onDataChange: " + dataSnapshot);
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    FilmSeances filmSeances = snapshot.getValue(FilmSeances.class);
                    callback.onSeatChanged(filmSeances, Integer.valueOf(snapshot.getKey()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, "listenForSeatsChange onCancelled: ");
                callback.onFailure();
            }
        });
    }

    /**
     * Overwrites the whole users/<userId> node with the parent object; the outcome is only logged,
     * so callers get no signal of success or failure.
     */
    public static void createParent(final String userId, final Parent parent) {
        FirebaseConstants.usersRef.child(userId).setValue(parent)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "onSuccess: create parent ");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "onFailure: create parent " + e.toString());
                    }
                });
    }

    /**
     * Starts the children-node write and the kidsIds read independently, with no ordering between
     * them. The single read of kidsIds decides whether childId is already present, which tells
     * writeChild whether the counter must rise.
     */
    public static void addChildToParent(final String userId, final String childId, final Child child, final Parent parent) {
        FirebaseUploadHelper.uploadChild(childId, child, parent);
        FirebaseUpdateHelper.getKidsIdsReference(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // An existing key means an edit: the child is overwritten but
                            // kidsCount stays, so saving the same child twice counts it once.
                            if (dataSnapshot.hasChild(childId)) {
                                writeChild(userId, childId, child, false);
                                Log.d(TAG, "addChildToParent onDataChange child exists: ");
                            }else {
                                Log.d(TAG, "addChildToParent onDataChange: adding child");
                                writeChild(userId, childId, child, true);
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d(TAG, "addChildToParent onCancelled: ");
                        }
                });
    }

    /**
     * Replaces users/<userId>/kidsIds/<childId> with the child. The count is incremented only
     * after that write succeeds and only for new children, so a failed write leaves kidsCount
     * unchanged.
     */
    private static void writeChild(final String userId, final String childId, final Child child, final boolean isNew) {
        FirebaseUpdateHelper.getKidsIdsReference(userId)
                .child(childId).setValue(child)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "addChildToParent onSuccess: ");
                        if (isNew) {
                            incrementKidsCount(userId);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "addChildToParent onFailure: ");
                    }
                });
    }

    /**
     * A transaction keeps concurrent increments from being lost; the handler may run several times
     * against fresher server values before it commits.
     */
    private static void incrementKidsCount(final String userId) {
        FirebaseConstants.usersRef.child(userId).child("kidsCount")
                .runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // A missing counter starts at 1; otherwise the stored number, read back as
                        // a Long, is incremented, so 2 becomes 3.
                        if (mutableData.getValue() == null) {
                            mutableData.setValue(1);
                        } else {
                            long count = (long) mutableData.getValue() + 1;
                            mutableData.setValue(count);
                        }
                        return Transaction.success(mutableData);
                    }
                    @Override
                    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                        Log.d(TAG, "incrementChild onComplete: " + databaseError);
                    }
                });
    }

    /**
     * Points at the parent copy kept under children/<childId>, the node that uploadParentToChild
     * writes.
     */
    public static DatabaseReference getChildParentReference(String childId) {
        return FirebaseConstants.childrenRef.child(childId).child("parent");
    }
}
