/*
 * Drives the edit-profile screen: it loads the parent's profile and child list from Firebase,
 * changes the sign-in email, saves the name and phone, and loads or uploads a profile photo.
 * fetchProfile caches the fetched Parent, and updateProfile later rewrites it, so the profile must
 * be fetched before saving for the children's copies to be updated. prepareCameraImage remembers
 * the camera file that onActivityResult reads back. fetchChildren keeps the query and listener
 * that detachListener removes.
 */
package com.pribevio.kidocine.presenter.edit_profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseConstants;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.firebase.FirebaseQueryHelper;
import com.pribevio.kidocine.firebase.FirebaseUpdateHelper;
import com.pribevio.kidocine.firebase.FirebaseUploadHelper;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.ImageUtils;
import com.pribevio.kidocine.utils.Utils;
import com.pribevio.kidocine.view.edit_profile.EditProfileFragment;
import com.pribevio.kidocine.view.edit_profile.EditProfileView;

import java.io.File;
import java.util.List;

public class EditProfilePresenterImpl {

    private static final String TAG = EditProfilePresenterImpl.class.getSimpleName();
    private EditProfileView view;
    /**
     * Set by prepareCameraImage; read in onActivityResult when the result intent carries no image
     * URI.
     */
    private File photoFile;
    /**
     * Null until fetchProfile's callback runs; updateChildrenName does nothing while it is null.
     */
    private Parent parent;
    /**
     * Kept together with query so detachListener can remove the listener from the same query it
     * was added to.
     */
    private ValueEventListener childListener;
    private Query query;

    public EditProfilePresenterImpl(EditProfileView view) {
        this.view = view;
    }

    private void loadImageBitmap(Context context, Uri uri) {
        ImageUtils.loadBitmap(context, uri, new ImageUtils.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                view.showProfilePhoto(bitmap);
            }
        });
    }

    /**
     * Does nothing when no user is signed in or the email is null or empty. The stored user record
     * gets the new email only after the Auth update succeeds, so a failed change does not touch
     * it.
     */
    private void changeEmail(String email) {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null && email != null && !email.isEmpty()) {
            user.updateEmail(email)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "changeEmail success: " + task.isSuccessful());
                                FirebaseUpdateHelper.updateParentEmail(email, FirebaseCreateHelper.getUserReference(user.getUid()));
                                view.onChangeEmailSuccess();
                            } else {
                                Log.d(TAG, "changeEmail failed: " + task.isSuccessful());
                                view.onChangeEmailFail();
                            }
                        }
                    });
        }
    }

    /**
     * Nothing is saved unless Utils.isValidFullName accepts the name and a user is signed in.
     * Example: "  Ann Marie Lee " is trimmed and split at its first space, giving first name "Ann"
     * and last name "Marie Lee".
     */
    private void updateName(String phone, String fullName) {
        String firstName;
        String lastName;
        if (Utils.isValidFullName(fullName)) {
            fullName = fullName.trim();
            // First word is the first name, the rest is the last name
            int indexOfSpace = fullName.indexOf(" ");
            firstName = fullName.substring(0, indexOfSpace);
            lastName = fullName.substring(indexOfSpace + 1);
            String userId = Utils.getCurrentUserId();
            if (userId != null) {
                FirebaseUpdateHelper.updateParentDetails(firstName, lastName, phone, FirebaseConstants.usersRef.child(userId));
                updateChildrenName(firstName, lastName, phone);
            }
        }
    }

    /**
     * Copies the new name and phone onto each child's stored parent details, finding the children
     * through the cached parent's child list.
     */
    private void updateChildrenName(String firstName, String lastName, String phone) {
        if (parent != null) {
            // The view saves the children with this same parent object, and that rewrites each
            // child's parent copy from it, so it must carry the new details too.
            parent.setFirstName(firstName);
            parent.setLastName(lastName);
            parent.setPhone(phone);
            List<Child> childList = parent.getChildList();
            if (childList != null) {
                for (int i = 0; i < childList.size(); i++) {
                    FirebaseUpdateHelper.updateParentDetails(firstName,
                            lastName,
                            phone,
                            FirebaseCreateHelper
                                    .getChildParentReference(String.valueOf(childList.get(i).getId())));
                }
            }
        }
    }

    /**
     * Builds the query from the current user id and keeps both the query and the returned
     * listener, so detachListener can stop the updates later. Does nothing when no user is signed
     * in.
     */
    public void fetchChildren() {
        String currentUserId = Utils.getCurrentUserId();
        if (currentUserId != null) {
            query = FirebaseQueryHelper.getKidsIdsQuery(Utils.getCurrentUserId());
            childListener = FirebaseFetchHelper.fetchChildList(query, new FirebaseCallback.OnFetchChildListCallback() {
                @Override
                public void onFailure() {
                    view.onChildListFail();
                }

                @Override
                public void onChildrenFetched(List<Child> childList) {
                    view.showChildren(childList);
                }
            });
        }
    }

    /**
     * Only request code 2 with RESULT_OK is handled; other results are ignored. The view is cast
     * to EditProfileFragment to get a Context, so the view must be that fragment or the cast
     * throws.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = ((EditProfileFragment) view).getContext();
        // A picked image comes back in the intent, a camera shot is written to photoFile
        if (requestCode == 2 && resultCode == Activity.RESULT_OK &&
                data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            loadImageBitmap(context, imageUri);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && photoFile != null) {
            Uri imageUri = Uri.fromFile(photoFile);
            loadImageBitmap(context, imageUri);
        }
    }

    /**
     * A missing name or bitmap is reported through onUploadError; otherwise the upload helper is
     * given the view itself.
     */
    public void uploadPhoto(String photoName, Bitmap bitmap) {
        if (photoName != null && bitmap != null) {
            FirebaseUploadHelper.uploadParentPhoto(bitmap, photoName, view);
        } else {
            view.onUploadError();
        }
    }

    /**
     * The email change is only started here and completes in its own callback, so the name and
     * phone writes run without waiting for it.
     */
    public void updateProfile(String email, String phone, String fullName) {
        changeEmail(email);
        updateName(phone, fullName);
    }

    /**
     * The parent is both shown and cached, and the cached copy is what later lets
     * updateChildrenName reach the children.
     */
    public void fetchProfile() {
        if (Utils.getCurrentUserId() != null) {
            FirebaseFetchHelper.fetchUserInfo(Utils.getCurrentUserId(), new FirebaseCallback.OnUserInfoFetchCallback() {
                @Override
                public void onFailure() {
                    view.onUserDataFail();
                }

                @Override
                public void onParentFetched(Parent parent) {
                    view.showParent(parent);
                    EditProfilePresenterImpl.this.parent = parent;
                }
            });
        }
    }

    /**
     * The chooser returns the file a camera shot would be saved to; keeping it here is what lets
     * onActivityResult load a camera image.
     */
    public void prepareCameraImage() {
        photoFile = ImageUtils.startImageChooser(((EditProfileFragment) view).getContext(), (EditProfileFragment) view);
    }

    /**
     * Does nothing if fetchChildren never set a listener and query.
     */
    public void detachListener() {
        if (childListener != null && query != null) {
            query.removeEventListener(childListener);
        }
    }
}
