/*
 * Uploads parent and child photos to Firebase Storage and writes child records to the database. A
 * photo upload compresses the bitmap to JPEG in memory and puts the bytes under
 * <userId>/<nodeId>/child_photo or <userId>/parent_photo in the bucket. It then reports the
 * download URL or the failure back to the BaseView, and a child photo URL is also broadcast
 * locally. uploadChild and updateChildPhotoInBookings are package-private steps used by the create
 * and update helpers.
 */
package com.pribevio.kidocine.firebase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.BaseView;

import java.io.ByteArrayOutputStream;

public class FirebaseUploadHelper {
    private static final String TAG = FirebaseUploadHelper.class.getSimpleName();

    /**
     * position is forwarded to broadcastPhotoUrl, where -1 suppresses the broadcast; view must
     * also be a Fragment, because the success path casts it to get a Context.
     */
    public static void uploadChildPhoto(final int position, Bitmap bitmap, final
                                        String userId, final String nodeId, final BaseView view) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 keeps the highest JPEG quality, and the whole image is held in memory as one
        // byte array before upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] data = bytes.toByteArray();

        StorageReference photoRef = FirebaseConstants.bucketRef.child(userId).child(nodeId)
                .child("child_photo");

        UploadTask uploadTask = photoRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "onFailure: " + e.getCause());
                view.onUploadFail();
                // Handle unsuccessful uploads
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Log.d(TAG, "onSuccess: " + taskSnapshot.getDownloadUrl());
                // The view is told first, with the Uri object, and then the same URL as a string
                // is broadcast to local receivers.
                view.onChildPhotoUploaded(nodeId, taskSnapshot.getDownloadUrl());
                broadcastPhotoUrl(String.valueOf(taskSnapshot.getDownloadUrl()), position, (Fragment) view);
            }
        });
    }

    /**
     * Same compression and upload as uploadChildPhoto, but stored once per user at parent_photo
     * and reported through onPhotoUploaded or onUploadError, with no broadcast.
     */
    public static void uploadParentPhoto(Bitmap bitmap, String userId, final BaseView view) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] data = bytes.toByteArray();

        StorageReference photoRef = FirebaseConstants.bucketRef.child(userId)
                .child("parent_photo");
        UploadTask uploadTask = photoRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "onFailure: " + e.getCause());
                view.onUploadError();
                // Handle unsuccessful uploads
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Log.d(TAG, "onSuccess: " + taskSnapshot.getDownloadUrl());
                view.onPhotoUploaded(taskSnapshot.getDownloadUrl());
            }
        });
    }

    /**
     * Scans all bookings of bookingUserId once and updates the child's photoUrl only in bookings
     * whose kids map contains childId; other bookings are left alone.
     */
    static void updateChildPhotoInBookings(final String childId, int bookingUserId, final String photoUrl) {
        FirebaseConstants.bookingRef.orderByChild("userId").equalTo(bookingUserId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d(TAG, "updateChildPhotoInBooking onDataChange: " + dataSnapshot);
                        for (DataSnapshot bookingSnapshot : dataSnapshot.getChildren()) {
                            if (bookingSnapshot.child("kids").child(childId).getValue() != null) {
                                bookingSnapshot.child("kids").child(childId).getRef().child("photoUrl")
                                        .setValue(photoUrl);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d(TAG, "updateChildPhotoInBooking onCancelled: " + databaseError);
                    }
                });
    }

    /**
     * Writes the child to children/<nodeId> and only after that succeeds adds the parent copy
     * under it, so a failed child write leaves no parent node there.
     */
    static void uploadChild(final String nodeId, final Child child, final Parent parent) {
        FirebaseConstants.childrenRef.child(nodeId).setValue(child)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "uploadChild onSuccess: ");
                        uploadParentToChild(nodeId, parent);

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "uploadChild onFailure: ");
                    }
                });
    }

    private static void broadcastPhotoUrl(String url, int position, Fragment fragment) {
        // Position -1 sends nothing; any other value, say 3, goes out as EXTRA_POSITION together
        // with EXTRA_URL on an ACTION_UPDATE_URL intent.
        if (position != -1) {
            Intent imageIntent = new Intent("ACTION_UPDATE_URL");
            imageIntent.putExtra("EXTRA_POSITION", position);
            imageIntent.putExtra("EXTRA_URL", url);

            // LocalBroadcastManager delivers only within this app's process, to receivers
            // registered for ACTION_UPDATE_URL.
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(imageIntent);
        }
    }

    /**
     * Overwrites the whole parent copy under the child, the node that updateParentPhotoUrl later
     * patches and getChildParentReference points at.
     */
    private static void uploadParentToChild(String childId, Parent parent) {
        FirebaseConstants.childrenRef.child(childId).child("parent").setValue(parent)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "uploadParentToChild onSuccess: ");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "uploadParentToChild onFailure: ");
            }
        });
    }

}
