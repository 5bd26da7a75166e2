/*
 * Removes a child from a parent. The entry under users/<userId>/kidsIds is deleted, and once that
 * removal succeeds the parent's kidsCount is lowered through a transaction. Separately, the
 * top-level children/<childId> node is removed without waiting for either step.
 */
package com.pribevio.kidocine.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class FirebaseDeleteHelper {
    private static final String TAG = FirebaseDeleteHelper.class.getSimpleName();

    public static void deleteChild(final String userId, final String childId) {
        DatabaseReference kidsRef = FirebaseUpdateHelper.getKidsIdsReference(userId);
        // The decrement depends on the kidsIds removal succeeding, so a failed removal keeps the
        // count unchanged.
        kidsRef.child(childId).removeValue()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "deleteChild onSuccess: ");
                        decrementKidsCount(userId);
                    }
                });

        FirebaseConstants.childrenRef.child(childId).removeValue();
    }


    /**
     * Mirrors incrementKidsCount: a missing counter becomes 0, and an existing one is read as a
     * Long and reduced by one, so 3 becomes 2; the outcome is only logged.
     */
    private static void decrementKidsCount(final String userId) {
        FirebaseConstants.usersRef.child(userId).child("kidsCount")
                .runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        if (mutableData.getValue() == null) {
                            mutableData.setValue(0);
                        } else {
                            long count = (long) mutableData.getValue() - 1;
                            mutableData.setValue(count);
                        }
                        return Transaction.success(mutableData);
                    }
                    @Override
                    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                        Log.d(TAG, "decrementChild onComplete: " + databaseError);
                    }
                });
    }

}
