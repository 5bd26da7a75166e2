/*
 * Changes fields of existing records in place, writing single child paths with setValue so sibling
 * fields stay untouched. Photo and token changes are copied to the places that hold duplicates. A
 * parent photo goes to each child's parent copy, and a child photo goes to the kidsIds entry, the
 * children node and matching bookings. A token goes to the user node and the user's bookings.
 */
package com.pribevio.kidocine.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.model.users.Parent;

public class FirebaseUpdateHelper {
    private static final String TAG = FirebaseUpdateHelper.class.getSimpleName();

    /**
     * Package-private path to a user's kidsIds map, shared with the create and delete helpers so
     * all of them address the same child entries.
     */
    static DatabaseReference getKidsIdsReference(String userId) {
        return FirebaseConstants.usersRef.child(userId).child("kidsIds");
    }

    public static void updateParentPhotoUrl(Parent parent, String url, String userId) {
        FirebaseConstants.usersRef.child(userId).child("photoUrl").setValue(url);

        // Children are found through the Parent object's child list, not the database, so only
        // children already loaded into that object get the new photo; their ids come from each
        // Child's getId.
        if (parent != null && parent.getChildList() != null) {
            for (int i = 0; i < parent.getChildList().size(); i++) {
                String id = String.valueOf(parent.getChildList().get(i).getId());
                FirebaseConstants.childrenRef.child(id).child("parent").child("photoUrl").setValue(url);
            }
        }
    }

    /**
     * Writes only the email child of whatever node parentRef points at.
     */
    public static void updateParentEmail(String value, DatabaseReference parentRef) {
        parentRef.child("email").setValue(value);
    }

    public static void updateUserToken(String userId, final String token, int bookingUserId) {
        Log.d(TAG, "updateUserToken: " + userId);
        FirebaseConstants.usersRef.child(userId).child("token").setValue(token);

        // Bookings are matched by their numeric userId field, passed in separately as
        // bookingUserId; each match gets its user/token child overwritten.
        FirebaseConstants.bookingRef.orderByChild("userId").equalTo(bookingUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d(TAG, "onDataChange updateUserToken: ");
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // getRef on the child snapshot yields the path
                            // booking/<key>/user/token, so the write targets that one booking.
                            snapshot.child("user").child("token").getRef().setValue(token)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Log.d(TAG, "updateUserToken onSuccess: ");
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d(TAG, "Cancelled updateUserToken: ");
                    }
                });

    }

    /**
     * The kidsIds and children-node writes run only when userId, childId and url are all non-null,
     * while the bookings update below runs in every case.
     */
    public static void updateChildPhotoUrl(final String userId, final String childId, final String url, int bookingUserId) {
        if (userId != null && childId != null && url != null) {
            getKidsIdsReference(userId)
                    .child(childId).child("photoUrl")
                    .setValue(url)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "changeChildPhotoUrlInAllNodes onSuccess: ");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "changeChildPhotoUrlInAllNodes onFailure: ");
                }
            });
            FirebaseConstants.childrenRef.child(childId).child("photoUrl").setValue(url);
        }
        FirebaseUploadHelper.updateChildPhotoInBookings(childId, bookingUserId, url);
    }


    /**
     * Each field is a separate setValue, so the three writes succeed or fail independently.
     */
    public static void updateParentDetails(String firstName, String lastName, String phone,
                                           DatabaseReference parentReference) {
        parentReference.child("firstName").setValue(firstName);
        parentReference.child("lastName").setValue(lastName);
        parentReference.child("phone").setValue(phone);
    }


    /**
     * Replaces places under days/<date>/<seancePosition> with the given count; only success is logged.
     */
    public static void updateFilmSeances(String filmId, String date, String seancePosition, Long seats) {
        FirebaseConstants.filmsRef.child(filmId).child("days")
                .child(date)
                .child(seancePosition).child("places")
                .setValue(seats)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "updateFilmSeances onSuccess: ");
                    }
                });
    }


}
