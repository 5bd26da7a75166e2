/*
 * Drives HomeActivity's signed-out screens through the views a user touches. Each test resets
 * shared state, opens home on cinema1, and then clicks and types by view id, idling the main
 * looper after each click. It then checks the fragment in fl_home_container, the latest toast, the
 * stored preferences and the database. Accounts come from TestSupport.signInParent and
 * LocalFacebook, so the credentials and the Facebook profile are fixed.
 */
package com.pribevio.kidocine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.LocalFacebook;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.film.FilmListFragment;
import com.pribevio.kidocine.view.login.ForgotPassFragment;
import com.pribevio.kidocine.view.login.LoginFragment;
import com.pribevio.kidocine.view.register.RegisterFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From HomeActivity, signed out: email and Facebook sign-in, forgotten password, registration. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivitySignInTest {

    /**
     * Set by each test from openHome; click, type and shown all read it, so they work only after
     * it is set.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Gives every test a fresh backend, auth and static state, so accounts from one test never
        // exist in another.
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets posted work and callbacks finish before the test asserts.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Typing only sets the text and does not idle; the next click processes any posted work.
     */
    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the container is empty, which then fails the instanceof checks.
     */
    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_home_container);
    }

    /** A parent with an email account (password "secret12"), signed out. */
    private static void addParent(String email, int id) {
        // Signs in only to write the parent record, then signs out so the app starts with no
        // current user.
        TestSupport.signInParent(email, id);
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    @Test
    public void emailSignInRefusesEmptyFieldsAndAWrongPasswordThenReachesTheFilms() {
        addParent("anna@example.com", 42);
        home = TestSupport.openHome("cinema1");
        assertTrue(shown() instanceof LoginFragment);
        click(R.id.btn_connexion);
        assertEquals(home.getString(R.string.error_check_email_pass), ShadowToast.getTextOfLatestToast());

        type(R.id.et_email, "anna@example.com");
        type(R.id.et_password, "wrong123");
        click(R.id.btn_connexion);
        assertEquals(home.getString(R.string.signin_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof LoginFragment);

        // Ticking show-password switches the field to the visible-password input type.
        click(R.id.chB_showPass);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) home.findViewById(R.id.et_password)).getInputType());
        ((CheckBox) home.findViewById(R.id.chB_stay_logged_in)).setChecked(true);
        type(R.id.et_password, "secret12");
        click(R.id.btn_connexion);
        assertTrue(shown() instanceof FilmListFragment);
        assertTrue(PreferenceManager.getLoginSaveState(home));
        // 42 is the id given to the parent record by addParent, read back here from preferences.
        assertEquals(42, PreferenceManager.getUserId(home));
    }

    @Test
    public void facebookSignInOfANewParentRegistersThenAKnownOneGoesStraightOn() {
        home = TestSupport.openHome("cinema1");
        // With no parent record for the Facebook account yet, the tap ends on registration with
        // the email filled in and locked and the password hidden.
        click(R.id.rl_fb_login);
        assertTrue(shown() instanceof RegisterFragment);
        EditText email = home.findViewById(R.id.et_email);
        assertEquals(LocalFacebook.EMAIL, email.getText().toString());
        assertFalse(email.isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.et_password).getVisibility());

        type(R.id.et_mobile_number, "0612345678");
        // Only a phone number is typed; the first name comes from the Facebook profile, and the
        // test reads it as "Pat" from the database.
        click(R.id.btn_confirm);
        assertTrue(shown() instanceof FilmListFragment);
        // The latest dialog must no longer be showing once the films are reached.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Pat", TestSupport.read("users/" + uid + "/firstName").getValue());
        int parentId = PreferenceManager.getUserId(home);
        assertTrue(parentId != 0);

        // Signing out and zeroing the stored id leave the second tap with only the existing parent
        // record, which must give back the same id.
        FirebaseAuth.getInstance().signOut();
        PreferenceManager.setUserId(home, 0);
        home = TestSupport.openHome("cinema1");
        click(R.id.rl_fb_login);
        assertTrue(shown() instanceof FilmListFragment);
        assertEquals(parentId, PreferenceManager.getUserId(home));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyFieldThenShowsTheServerMessage() {
        addParent("anna@example.com", 42);
        home = TestSupport.openHome("cinema1");
        click(R.id.tv_forgot_pass);
        assertTrue(shown() instanceof ForgotPassFragment);
        click(R.id.btn_confirm);
        assertEquals(home.getString(R.string.error_enter_email), ShadowToast.getTextOfLatestToast());

        type(R.id.et_email, "anna@example.com");
        click(R.id.btn_confirm);
        // await is needed because the reset reply arrives off the main thread; the toast then
        // names the address the reset was sent to.
        TestSupport.await(() -> shown() instanceof LoginFragment);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("anna@example.com"));
    }

    @Test
    public void registrationMarksBadFieldsThenMakesTheAccountTheParentAndItsPhoto() {
        home = TestSupport.openHome("cinema1");
        click(R.id.tv_create_new_account);
        assertTrue(shown() instanceof RegisterFragment);
        type(R.id.et_name, "Anna");
        // A one-word name and a five-digit phone fail validation; the name field gets the invalid
        // shape while the email keeps the normal one, and no account is made.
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

        // Two spaces between the words still give first name Anna and last name Lee, as asserted
        // below.
        type(R.id.et_name, "Anna  Lee");
        type(R.id.et_mobile_number, "0612345678");
        // The photo is picked before confirming so that registration stores it along with the
        // parent.
        TestSupport.pickPhoto(home, home.findViewById(R.id.riv_profile_photo));
        click(R.id.btn_confirm);
        assertEquals(home.getString(R.string.confirm_letter_sent), ShadowToast.getTextOfLatestToast());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("anna@example.com", user.getEmail());
        assertTrue(user.isEmailVerified());
        // photoUrl is filled in asynchronously, so the test waits for it before reading the whole
        // record.
        TestSupport.await(() -> TestSupport.read("users/" + user.getUid() + "/photoUrl").getValue() != null);
        Parent parent = TestSupport.read("users/" + user.getUid()).getValue(Parent.class);
        assertEquals("Anna", parent.getFirstName());
        assertEquals("Lee", parent.getLastName());
        assertEquals("0612345678", parent.getPhone());
        // The stored value is a file Uri whose path must point to an existing file.
        assertTrue(new File(Uri.parse(parent.getPhotoUrl()).getPath()).isFile());
        // the stand-in verifies the address at once, so the login screen goes on to the films
        assertTrue(shown() instanceof FilmListFragment);
    }
}
