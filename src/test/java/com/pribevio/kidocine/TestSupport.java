/*
 * Shared fixture for the Robolectric tests. reset returns every local backend and every app-wide
 * static to a known start. The other helpers act as a user or as the app would, then wait on the
 * main looper for the outcome. Firebase writes are followed by an idle because their callbacks are
 * posted there, and await polls for results that arrive from another thread. Tests call reset
 * first.
 */
package com.pribevio.kidocine;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.facebook.LocalFacebook;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.LocalAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.LocalDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.LocalStorage;
import com.pribevio.kidocine.activity.HomeActivity;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What every test starts from, and the waits that the app's asynchronous replies need. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The database back to its data file, no accounts, no one signed in, empty storage, the backend
     * running on loopback and unpaid, and the app's static state cleared.
     */
    public static void reset() {
        LocalDatabase.reset();
        LocalStorage.reset();
        LocalAuth.reset();
        LocalFacebook.reset();
        // Started before reset so the reset applies to a running server.
        BackendServer.start();
        BackendServer.reset();
        // Utils holds the selected cinema and film ids statically, and without this they would
        // carry over from one test into the next.
        Utils.setCinemaId(null);
        Utils.setFilmId(null);
        try {
            // PreferenceManager keeps the first SharedPreferences it opens; each test has a new app.
            Field cached = PreferenceManager.class.getDeclaredField("sharedPreferences");
            cached.setAccessible(true);
            // Setting the static field to null makes the next call open preferences from the
            // current test's application.
            cached.set(null, null);
            // ButterKnife's debounce is one static flag, turned back on by a post that a test may
            // leave unrun.
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            // Reflection fails if a field is renamed, and that shows up here as a test failure.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (backend replies come from another thread). */
    public static void await(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall time. The looper is idled before each check, so a
        // condition that holds once pending posts run returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The short sleep gives the other thread time to post its reply before the looper
                // is idled again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // Reached only when the deadline passes with the condition still false.
        throw new AssertionError("timed out");
    }

    /** Signs in a new verified email account and stores its parent under users/<uid>. */
    public static Parent signInParent(String email, int id) {
        // The account is created already verified, with the fixed password "secret12" that the
        // sign-in tests type.
        String uid = LocalAuth.addAccount(email, "secret12", true);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret12");
        // Idling delivers the sign-in's posted callbacks, so the current user is set before the
        // write below.
        shadowOf(getMainLooper()).idle();
        Parent parent = new Parent();
        parent.setId(id);
        parent.setEmail(email);
        parent.setFirstName("Anna");
        parent.setLastName("Martin");
        parent.setPhone("0612345678");
        parent.setUserType("users");
        // Stored under the uid returned by addAccount, which is the path the tests read back.
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(parent);
        shadowOf(getMainLooper()).idle();
        return parent;
    }

    /** HomeActivity opened on a cinema, as SplashActivity and MapsActivity open it. */
    public static HomeActivity openHome(String cinemaId) {
        // Only the cinema id is filled in; HomeActivity receives the cinema as the EXTRA_CINEMA
        // serializable extra.
        Cinema cinema = new Cinema();
        cinema.setCinemaId(cinemaId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("EXTRA_CINEMA", cinema)).setup().get();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** One read of a database path, as the app's single-value reads make it. */
    public static DataSnapshot read(String path) {
        // Holds the snapshot from the callback; it stays null until the callback runs, which is
        // what await checks for.
        final AtomicReference<DataSnapshot> result = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Waits up to await's 15 seconds; an onCancelled reply leaves the result null and ends in
        // a timeout.
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * A JPEG picked as a user picks it: the permissions granted, the photo view tapped, and the
     * chooser's result handed back with the file's Uri; returns once the view shows the loaded image.
     */
    public static void pickPhoto(Activity activity, ImageView photo) {
        // The current drawable is remembered so the wait below can tell when the picked image has
        // replaced it.
        Drawable shown = photo.getDrawable();
        // Granted up front so the permission checks made on the click pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaScanner under the media store authority so the camera setup's call into
        // MediaStore gets an answer.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        photo.performClick();
        shadowOf(getMainLooper()).idle();
        // Takes the intent the click started for a result; receiveResult needs this same intent to
        // route the result back to the activity.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8 by 8 JPEG so the decoding path receives a valid image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Delivers RESULT_OK with the file's Uri as the data, as a gallery pick would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Compares drawable identity, so any new drawable ends the wait, up to the await timeout.
        await(() -> photo.getDrawable() != shown);
    }

    /**
     * The phone's media store, as far as starting the camera needs it: Android scans the capture's
     * output file before the chooser starts.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Every call returns the external files content Uri under EXTRA_STREAM, whatever
            // method was asked for.
            result.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external"));
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations do nothing: query returns no cursor, insert no Uri, and
            // delete and update zero rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
