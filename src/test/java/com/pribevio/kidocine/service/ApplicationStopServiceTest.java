/*
 * Checks what ApplicationStopService does when the app's task is removed. Each test starts from
 * TestSupport's reset state with a parent signed in and user id 7 saved. It then creates the
 * service and calls onTaskRemoved. Last, it inspects the Firebase user, the saved user id and
 * whether the service stopped itself.
 */
package com.pribevio.kidocine.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.manager.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's task removed signs the user out unless "stay logged in" was saved. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStopServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset before signing in, so each test starts from the same state whatever the previous
        // one left.
        TestSupport.reset();
        TestSupport.signInParent("anna@example.com", 7);
        // The saved id matches the signed-in parent's 7, so a kept user reads back 7 and a cleared
        // one reads 0.
        PreferenceManager.setUserId(context, 7);
    }

    private ApplicationStopService removeTask() {
        // create() runs the service's onCreate before onTaskRemoved is called by hand; the empty
        // Intent carries no extras.
        ApplicationStopService service = Robolectric.buildService(ApplicationStopService.class).create().get();
        service.onTaskRemoved(new Intent());
        return service;
    }

    @Test
    public void taskRemovedSignsOut() {
        ApplicationStopService service = removeTask();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, PreferenceManager.getUserId(context));
        // Besides clearing the session, the service has to end itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void taskRemovedKeepsAUserWhoStaysLoggedIn() {
        // The flag has to be saved before onTaskRemoved runs for it to count.
        PreferenceManager.setLoginSaveState(context, true);
        removeTask();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(7, PreferenceManager.getUserId(context));
    }
}
