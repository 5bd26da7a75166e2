package com.pribevio.kidocine;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        BackendServer.start();
        BackendServer.reset();
        Utils.setCinemaId(null);
        Utils.setFilmId(null);
        try {
            // PreferenceManager keeps the first SharedPreferences it opens; each test has a new app.
            Field cached = PreferenceManager.class.getDeclaredField("sharedPreferences");
            cached.setAccessible(true);
            cached.set(null, null);
            // ButterKnife's debounce is one static flag, turned back on by a post that a test may
            // leave unrun.
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (backend replies come from another thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Signs in a new verified email account and stores its parent under users/<uid>. */
    public static Parent signInParent(String email, int id) {
        String uid = LocalAuth.addAccount(email, "secret12", true);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret12");
        shadowOf(getMainLooper()).idle();
        Parent parent = new Parent();
        parent.setId(id);
        parent.setEmail(email);
        parent.setFirstName("Anna");
        parent.setLastName("Martin");
        parent.setPhone("0612345678");
        parent.setUserType("users");
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(parent);
        shadowOf(getMainLooper()).idle();
        return parent;
    }

    /** HomeActivity opened on a cinema, as SplashActivity and MapsActivity open it. */
    public static HomeActivity openHome(String cinemaId) {
        Cinema cinema = new Cinema();
        cinema.setCinemaId(cinemaId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("EXTRA_CINEMA", cinema)).setup().get();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** One read of a database path, as the app's single-value reads make it. */
    public static DataSnapshot read(String path) {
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
        await(() -> result.get() != null);
        return result.get();
    }
}
