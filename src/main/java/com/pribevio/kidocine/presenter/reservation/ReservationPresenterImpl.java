/*
 * Connects the reservation screen to Firebase data and to image picking. Each fetch method reads
 * an id from Utils, hands a callback to FirebaseFetchHelper, and forwards the result or failure to
 * the matching ReservationView method. The image flow spans two calls: openImagePicker launches
 * the chooser and keeps the camera output file, then onActivityResult takes the returned content
 * uri or that file and loads it as a bitmap for the view. fetchChildList keeps its query and
 * listener so that removeListeners can detach them later.
 */
package com.pribevio.kidocine.presenter.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.firebase.FirebaseQueryHelper;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.ImageUtils;
import com.pribevio.kidocine.utils.Utils;
import com.pribevio.kidocine.view.reservation.ReservationFragment;
import com.pribevio.kidocine.view.reservation.ReservationView;

import java.io.File;
import java.util.List;

public class ReservationPresenterImpl {

    private static final String TAG = ReservationPresenterImpl.class.getSimpleName();

    /**
     * Used for callbacks and also cast to ReservationFragment in onActivityResult and
     * openImagePicker, so the view passed in must be a ReservationFragment or those casts throw.
     */
    private ReservationView view;

    /**
     * Set by openImagePicker and read by onActivityResult when the result intent carries no data
     * uri. It is null if the chooser could not start.
     */
    private File cameraFile;
    private Query childQuery;
    private ValueEventListener childListListener;

    public ReservationPresenterImpl(ReservationView view) {
        this.view = view;
    }

    /**
     * Glide delivers the bitmap asynchronously, so onChildPhotoLoaded runs after this method has
     * returned.
     */
    private void showBitmap(Context context, Uri uri) {
        ImageUtils.loadBitmap(context, uri, new ImageUtils.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                view.onChildPhotoLoaded(bitmap);
            }
        });
    }

    public void fetchCinemaInfo() {
        String cinemaId = Utils.getCinemaId();
        Log.d(TAG, "fetchCinemaInfo: " + cinemaId);
        // With no cinema id stored in Utils, no request is made and neither view callback fires.
        if (cinemaId != null)
            FirebaseFetchHelper.fetchCinemaInfo(cinemaId, new FirebaseCallback.OnFetchCinemaInfoCallback() {
                @Override
                public void onFailure() {
                    view.onCinemaFetchError();
                }

                @Override
                public void onCinemaFetched(Cinema cinema) {
                    view.onCinemaFetchSuccess(cinema);
                }
            });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Context context = ((ReservationFragment) view).getContext();
        // A picked image comes back as the intent's data uri, and when there is none the saved
        // cameraFile is used instead. Any other request code, or a result other than RESULT_OK,
        // returns without loading anything.
        Uri selectedImageUri;
        // 2 is the request code used by ImageUtils.startImageChooser
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // on pick lista
            selectedImageUri = data.getData();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && cameraFile != null) {
            // in case of camera output
            selectedImageUri = Uri.fromFile(cameraFile);
        } else {
            return;
        }

        showBitmap(context, selectedImageUri);
    }

    public void fetchFilmInfo() {
        final String filmId = Utils.getFilmId();
        Log.d(TAG, "fetchFilmInfo:  filmId " + filmId);
        if (filmId != null)
            FirebaseFetchHelper.fetchFilm(filmId, new FirebaseCallback.OnFetchFilmCallback() {
                @Override
                public void onFailure() {
                    view.onFilmFetchError();
                }

                @Override
                public void onFilmFetched(Film film) {
                    view.onFilmFetchSuccess(film);
                }
            });
    }

    public void fetchChildList() {
        String userId = Utils.getCurrentUserId();
        // The query is rebuilt only when a Firebase user is signed in. The listener returned by
        // the fetch is kept so that removeListeners can detach it.
        if (userId != null)
            childQuery = FirebaseQueryHelper.getKidsIdsQuery(userId);
        childListListener = FirebaseFetchHelper.fetchChildList(childQuery, new FirebaseCallback.OnFetchChildListCallback() {
            @Override
            public void onFailure() {
                view.onFetchChildListError();
            }

            @Override
            public void onChildrenFetched(List<Child> children) {
                view.onFetchChildListSuccess(children);
            }
        });
    }

    public void openImagePicker() {
        // Stores the returned file for onActivityResult to fall back on; it is null when the
        // context is gone or the fragment is not added.
        cameraFile = ImageUtils.startImageChooser(((ReservationFragment) view).getContext(), (ReservationFragment) view);
    }

    public void fetchUserInfo() {
        FirebaseFetchHelper.fetchUserInfo(Utils.getCurrentUserId(), new FirebaseCallback.OnUserInfoFetchCallback() {
            @Override
            public void onFailure() {
                view.onParentFetchError();
            }

            @Override
            public void onParentFetched(Parent parent) {
                view.onParentFetchSuccess(parent);
            }
        });
    }

    public void removeListeners() {
        // Detaches only the child-list listener, and only once fetchChildList has set both fields;
        // the other fetches store nothing here to detach.
        if (childQuery != null && childListListener != null)
            childQuery.removeEventListener(childListListener);
    }
}
