/*
 * Holds the shared database and storage handles: one database instance, references to its
 * top-level cinemas, films, users, children and booking nodes, and a storage reference to the
 * bucket root. The other helpers in this package build their database and storage paths from these
 * fields.
 */
package com.pribevio.kidocine.firebase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class FirebaseConstants {
    public static final FirebaseDatabase database = FirebaseDatabase.getInstance();

    public static final DatabaseReference cinemasRef = database.getReference("cinemas");
    public static final DatabaseReference filmsRef = database.getReference("films");
    public static final FirebaseStorage storage = FirebaseStorage.getInstance();
    public static final DatabaseReference usersRef = database.getReference("users");
    public static final DatabaseReference childrenRef = database.getReference("children");
    public static final DatabaseReference bookingRef = database.getReference("booking");
    public static final StorageReference bucketRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");


}
