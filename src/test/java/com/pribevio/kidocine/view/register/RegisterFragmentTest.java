package com.pribevio.kidocine.view.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.activity.HomeActivity;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.film.FilmListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J6 from HomeActivity: bad fields refused and marked, then an account, its parent and photo. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.reset();
        Cinema cinema = new Cinema();
        cinema.setCinemaId("cinema1");
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("EXTRA_CINEMA", cinema)).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_home_container);
    }

    @Test
    public void badFieldsAreMarkedThenAGoodFormMakesTheAccountAndTheParent() {
        click(R.id.tv_create_new_account);
        assertTrue(shown() instanceof RegisterFragment);
        type(R.id.et_name, "Anna");
        type(R.id.et_mobile_number, "06123");
        type(R.id.et_email, "anna@example.com");
        type(R.id.et_password, "secret12");
        click(R.id.btn_confirm);
        assertEquals(home.getString(R.string.error_check_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shape_invalid_edit_text,
                shadowOf(home.findViewById(R.id.et_name).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_edit_text,
                shadowOf(home.findViewById(R.id.et_email).getBackground()).getCreatedFromResId());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(R.id.et_name, "Anna  Lee");
        type(R.id.et_mobile_number, "0612345678");
        ((RegisterFragment) shown()).setSelectedPhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        click(R.id.btn_confirm);
        assertEquals(home.getString(R.string.confirm_letter_sent), ShadowToast.getTextOfLatestToast());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("anna@example.com", user.getEmail());
        assertTrue(user.isEmailVerified());
        Parent parent = TestSupport.read("users/" + user.getUid()).getValue(Parent.class);
        assertEquals("Anna", parent.getFirstName());
        assertEquals("Lee", parent.getLastName());
        assertEquals("0612345678", parent.getPhone());
        assertNotNull(parent.getPhotoUrl());
        // the stand-in verifies the address at once, so the login screen goes on to the films
        assertTrue(shown() instanceof FilmListFragment);
    }
}
