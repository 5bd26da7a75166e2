/*
 * Backs the profile screen. It listens to the signed-in parent's record and to their list of
 * children in Firebase, adds and deletes children, uploads a child's photo and handles the result
 * of picking a photo. The listeners and keys set by fetchUserInfo and fetchChildList are what
 * stopListening removes. createImageFile stores a file that handleActivityResult falls back on
 * when the result carries no data URI. Context comes from casting the view to ProfileFragment.
 */
package com.pribevio.kidocine.presenter.profile;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseConstants;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseDeleteHelper;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.firebase.FirebaseQueryHelper;
import com.pribevio.kidocine.firebase.FirebaseUploadHelper;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.ImageUtils;
import com.pribevio.kidocine.utils.Utils;
import com.pribevio.kidocine.view.profile.ProfileFragment;
import com.pribevio.kidocine.view.profile.ProfileView;

import java.io.File;
import java.util.List;

public class ProfilePresenterImpl {

    private static final String logTag = ProfilePresenterImpl.class.getSimpleName();

    private ProfileView view;
    private ValueEventListener childListener;
    private ValueEventListener userListener;
    private String userUid;
    private File photoFile;
    private Query childQuery;

    public ProfilePresenterImpl(ProfileView view) {
        this.view = view;
    }

    /**
     * ImageUtils decodes the image and hands the bitmap back through the callback, and only then
     * is it shown.
     */
    private void loadBitmap(Context context, Uri uri) {
        ImageUtils.loadBitmap(context, uri, new ImageUtils.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                view.showChildPhoto(bitmap);
            }
        });
    }

    /**
     * The listener and its uid are stored so stopListening can detach it later, even after sign-out.
     */
    private void fetchUserInfo(String uid) {
        userUid = uid;
        userListener = FirebaseFetchHelper.listenForUserInfo(uid, new FirebaseCallback.OnUserInfoFetchCallback() {
            @Override
            public void onFailure() {
                view.onLoadingStart();
            }

            @Override
            public void onParentFetched(Parent parent) {
                view.onUserDataResponse(parent);
            }
        });
    }

    /**
     * When nobody is signed in, no listener is attached, and userUid and userListener stay unset.
     */
    public void fetchCurrentUserInfo() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser != null) {
            Log.d(logTag, "fetchCurrentUserInfo: " + firebaseUser.getUid());

            fetchUserInfo(firebaseUser.getUid());
        }
    }

    /**
     * With request code 2 and RESULT_OK, a data URI in the intent wins. Otherwise, if
     * createImageFile left a photoFile, that file's URI is used. Any other code, a cancelled
     * result, or neither source means no bitmap is loaded.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = ((ProfileFragment) view).getContext();
        Uri selectedImageUri = null;

        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            selectedImageUri = data.getData();
        } else if (requestCode == 2 && resultCode == RESULT_OK && photoFile != null) {
            selectedImageUri = Uri.fromFile(photoFile);
        }

        if (selectedImageUri != null) {
            loadBitmap(context, selectedImageUri);
        }
    }

    public void deleteChild(Child child) {
        if (child != null) {
            // The child's numeric id is turned into a string key, and the parent uid comes from
            // Utils rather than FirebaseAuth as in saveChild.
            FirebaseDeleteHelper.deleteChild(Utils.getCurrentUserId(), String.valueOf(child.getId()));
        }
    }

    public void saveChild(Child child, Parent parent) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null && child != null) {
            // The child is written under its id as a string key. A null child or no signed-in user
            // writes nothing.
            FirebaseCreateHelper.addChildToParent(firebaseUser.getUid(), String.valueOf(child.getId()), child, parent);
        }
    }

    public void fetchChildList(String uid) {

        // A null uid attaches nothing, and childQuery and childListener keep their earlier values.
        if (uid != null) {
            childQuery = FirebaseQueryHelper.getKidsIdsQuery(uid);
            childListener = FirebaseFetchHelper.fetchChildList(childQuery,
                    new FirebaseCallback.OnFetchChildListCallback() {
                        @Override
                        public void onFailure() {
                            view.onChildListResponseFail();
                        }

                        @Override
                        public void onChildrenFetched(List<Child> children) {
                            view.onChildListResponse(children);
                        }
                    });
        }
    }

    public void uploadAvatar(String uid, String childId, Bitmap bitmap) {
        if (bitmap != null && uid != null) {
            // The view is passed to the helper to report the upload's outcome. childId is not
            // checked here.
            FirebaseUploadHelper.uploadChildPhoto(-1, bitmap, uid, childId, view);
        } else {
            // A missing bitmap or uid is reported at once, with no upload attempt.
            view.onUploadFail();
        }
    }

    public void createImageFile() {
        // Each call replaces photoFile, so handleActivityResult falls back only on the latest
        // file.
        photoFile = ImageUtils.startImageChooser(((ProfileFragment) view).getContext(),
                (ProfileFragment) view);
    }

    public void stopListening() {
        // This can run before fetchCurrentUserInfo, and then the removal is skipped.
        if (userListener != null && userUid != null) {
            FirebaseConstants.usersRef.child(userUid).removeEventListener(userListener);
        }
        if (childListener != null && childQuery != null) {
            childQuery.removeEventListener(childListener);
        }
    }
}
