/*
 * Checks PreferenceManager on a fresh Robolectric application: with nothing saved, the cinema is
 * null and the user id 0, and after saving, the cinema's id and name and the user id read back as
 * set.
 */
package com.pribevio.kidocine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pribevio.kidocine.model.cinema_film.Cinema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @Test
    public void keepsCinemaAndUserIdAndGivesNullAndZeroWhenNoneSaved() {
        // Each Robolectric test gets a new application, so no preferences carry over from other
        // tests.
        Context context = RuntimeEnvironment.getApplication();
        assertNull(PreferenceManager.getSelectedCinema(context));
        assertEquals(0, PreferenceManager.getUserId(context));

        Cinema cinema = new Cinema();
        cinema.setCinemaId("c1");
        cinema.setName("Rex");
        PreferenceManager.setSelectedCinema(context, cinema);
        PreferenceManager.setUserId(context, 42);

        // Both id and name must read back after saving, not just the id.
        assertEquals("c1", PreferenceManager.getSelectedCinema(context).getCinemaId());
        assertEquals("Rex", PreferenceManager.getSelectedCinema(context).getName());
        assertEquals(42, PreferenceManager.getUserId(context));
    }
}
