/*
 * Checks what happens at launch. Creating the Application must have asked for
 * ApplicationStopService. SplashActivity must finish at once and forward either to MapsActivity
 * when no one is signed in, or to HomeActivity with the stored cinema when a parent is signed in
 * and a cinema is saved. TestSupport.reset in setUp makes the signed-out case the default.
 */
package com.pribevio.kidocine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.service.ApplicationStopService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application starts its service; the splash opens the cinema choice or home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The Robolectric application. Its shadow records the services started while it was being
     * created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private Intent launch() {
        // Takes the splash through create, start and resume, requires it to have finished by then,
        // and returns the intent it started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void signedOutOpensMaps() {
        // The service start is recorded before any activity is built.
        assertEquals(ApplicationStopService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MapsActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInWithAStoredCinemaOpensHomeOnIt() {
        Cinema cinema = new Cinema();
        cinema.setCinemaId("cinema1");
        // Home is reached only with a signed-in parent, and the saved cinema is forwarded to it as
        // EXTRA_CINEMA.
        PreferenceManager.setSelectedCinema(app, cinema);
        TestSupport.signInParent("anna@example.com", 42);

        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cinema1", ((Cinema) next.getSerializableExtra("EXTRA_CINEMA")).getCinemaId());
    }
}
