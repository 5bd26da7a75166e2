/*
 * Backs registration. It creates a Firebase email and password account, sends it a verification
 * email and hands the new uid to the view. It also stores the Parent record, uploads the avatar
 * and handles photo selection. Photo handling matches the profile screen: createImageFile keeps a
 * file that handleActivityResult uses when the result has no data URI, and the view is cast to
 * RegisterFragment for its Context.
 */
package com.pribevio.kidocine.presenter.registration;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseUploadHelper;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.ImageUtils;
import com.pribevio.kidocine.view.register.IRegistrationView;
import com.pribevio.kidocine.view.register.RegisterFragment;

import java.io.File;

public class RegistrationPresenterImpl {

    private static final String logTag = RegistrationPresenterImpl.class.getSimpleName();

    private FirebaseAuth auth;
    private IRegistrationView view;
    private File photoFile;

    public RegistrationPresenterImpl(IRegistrationView view) {
        this.view = view;
        auth = FirebaseAuth.getInstance();
    }

    private void loadBitmap(Context context, Uri uri) {
        ImageUtils.loadBitmap(context, uri, new ImageUtils.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                view.setSelectedPhoto(bitmap);
            }
        });
    }

    /**
     * Only the send's outcome is logged, and the view is never told whether the email went out.
     */
    private void sendVerificationEmail() {
        FirebaseUser user = FirebaseCreateHelper.getCurrentUser();
        user.sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d(logTag, "onComplete: " + task.isSuccessful());
            }
        });
    }

    public void createImageFile() {
        photoFile = ImageUtils.startImageChooser(((RegisterFragment) view).getContext(),
                (RegisterFragment) view);
    }

    /**
     * Only request code 2 with RESULT_OK loads a photo. The intent's data URI is preferred, then
     * photoFile.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = ((RegisterFragment) view).getContext();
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

    public void saveParent(Parent parent, String uid) {
        // A null uid or parent silently writes nothing.
        if (uid != null && parent != null) {
            FirebaseCreateHelper.createParent(uid, parent);
        }
    }

    public void uploadAvatar(String uid, Bitmap bitmap) {
        // A missing bitmap or uid is reported to the view at once. Otherwise the helper reports
        // the upload result to the view.
        if (bitmap != null && uid != null) {
            FirebaseUploadHelper.uploadParentPhoto(bitmap, uid, view);
        } else {
            view.onUploadError();
        }
    }

    public void registerUser(String email, String password) {
        // On success Firebase signs the new account in, which sendVerificationEmail relies on to find
        // the current user.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // The reason in the task's exception is not passed on, so the view sees
                        // only a general error.
                        if (!task.isSuccessful()) {
                            view.onRegistrationError();
                        } else {
                            // The email is sent asynchronously, so the view is told the letter was
                            // sent before the send has finished.
                            sendVerificationEmail();
                            view.onConfirmationLetterSent(task.getResult().getUser().getUid());
                        }
                    }
                });
    }
}
