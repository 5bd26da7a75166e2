/*
 * Drives all the screens through one container. The sign-in fragments and the film screens call
 * back into this activity through their listener interfaces. Each callback replaces the fragment
 * in fl_home_container, and pushes it on the back stack when Back should return to the previous
 * screen. The cinema arrives as an intent extra in onCreate and is handed to every film list it
 * builds. Signing in or registering starts the parent id fetch, then makes the film list the root
 * screen; changing cinema goes back to MapsActivity.
 */
package com.pribevio.kidocine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.SelectedSeance;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.Utils;
import com.pribevio.kidocine.view.film.FilmListFragment;
import com.pribevio.kidocine.view.film.SelectedFilmFragment;
import com.pribevio.kidocine.view.login.ForgotPassFragment;
import com.pribevio.kidocine.view.login.LoginFragment;
import com.pribevio.kidocine.view.register.RegisterFragment;
import com.pribevio.kidocine.view.reservation.ReservationFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts sign-in, registration and password reset, then the chosen cinema's films, a film and its
 * reservation. Opens on the film list when a user is signed in, else on the login screen.
 */
public class HomeActivity extends AppCompatActivity
    implements LoginFragment.OnLoginFragmentInteractionListener,
    RegisterFragment.OnRegisterFragmentInteractionsListener,
    ForgotPassFragment.OnForgotPassFragmentInteractionListener,
    FilmListFragment.OnFilmListFragmentInteractionListener,
    SelectedFilmFragment.OnSelectedFilmFragmentInteractionListener,
    ReservationFragment.OnReservationFragmentInteractionListener {

  /**
   * Read once in onCreate from the EXTRA_CINEMA extra, and reused each time the film list is
   * rebuilt.
   */
  private Cinema cinema;

  /**
   * Replaces whatever occupies the container. With addToBackStack the previous fragment returns on
   * Back. Without it, the replaced fragment is gone for good, which is how the root screens are
   * set.
   */
  private void showFragment(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_home_container, fragment)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    if (addToBackStack) {
      ft.addToBackStack(null);
    }
    ft.commit();
  }

  /**
   * The film list becomes the bottom screen: the sign-in screens stacked before it are dropped.
   */
  private void showFilmList() {
    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The list is then added without a
    // back-stack entry, so Back from it leaves the activity.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    showFragment(FilmListFragment.newInstance(cinema), false);
  }

  /**
   * Reads the signed-in parent and keeps its numeric id, which the tickets and the push token
   * use.
   */
  private void storeUserId() {
    // The fetch is asynchronous, so the film list already shows before the id is saved. On failure
    // the stored id keeps its earlier value.
    FirebaseFetchHelper.fetchUserInfo(Utils.getCurrentUserId(), new FirebaseCallback.OnUserInfoFetchCallback() {
      @Override public void onParentFetched(Parent parent) {
        PreferenceManager.setUserId(HomeActivity.this, parent.getId());
      }

      @Override public void onFailure() {
      }
    });
  }

  /**
   * Finished so that this screen, with its old cinema, does not stay on the task under the new
   * choice.
   */
  private void openMaps() {
    startActivity(new Intent(this, MapsActivity.class));
    finish();
  }

  /**
   * Wraps the base context with Calligraphy so the views inflated here get its fonts.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * isFacebookLogin false: a new account by email; true: a Facebook sign-in without a parent yet, with
   * the email found (or null).
   */
  @Override public void onLoginRequested(boolean isFacebookLogin, String email) {
    showFragment(RegisterFragment.newInstance(isFacebookLogin, email), true);
  }

  /**
   * storeUserId runs first so its fetch starts before the screens change; registration ends the
   * same way.
   */
  @Override public void onLoggedIn() {
    storeUserId();
    showFilmList();
  }

  @Override public void onForgotPasswordRequested() {
    showFragment(new ForgotPassFragment(), true);
  }

  @Override public void onRegistrationCompleted() {
    storeUserId();
    showFilmList();
  }

  /**
   * Both pop one entry, returning to the screen that opened the registration or reset form.
   */
  @Override public void onConfirmationRequested() {
    getSupportFragmentManager().popBackStack();
  }

  @Override public void onPasswordResetSent() {
    getSupportFragmentManager().popBackStack();
  }

  @Override public void onPasswordResetFailed() {
    Utils.showToast(this, getString(R.string.error_password_reset));
  }

  /**
   * Lets the fragments' own back arrows act like the system Back key: one entry is popped, or the
   * activity finishes when none is left.
   */
  @Override public void onBackRequested() {
    onBackPressed();
  }

  @Override public void onFilmSelected(Film film) {
    // The film id is kept in Utils before the film screen opens; PaymentFragment later reads it
    // with Utils.getFilmId for its seat calls.
    Utils.setFilmId(film.getId());
    showFragment(SelectedFilmFragment.newInstance(film), true);
  }

  @Override public void onSeanceReserved(String seanceTime, SelectedSeance seance) {
    showFragment(ReservationFragment.newInstance(seanceTime, seance), true);
  }

  @Override public void onCancelRequested() {
    openMaps();
  }

  @Override public void onMenuRequested() {
    // The branches below go by position in this array: 0 is the profile, 1 is the tickets and
    // anything else changes cinema, so reordering it means changing them too.
    String[] items = {getString(R.string.profile), getString(R.string.mt_tickets), getString(R.string.change_cinema)};
    new AlertDialog.Builder(this)
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int which) {
            if (which == 0) {
              startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
            } else if (which == 1) {
              Intent intent = new Intent(HomeActivity.this, TicketsActivity.class);
              // Passes the numeric id saved by storeUserId; until that fetch succeeds it is
              // whatever PreferenceManager held before.
              intent.putExtra("EXTRA_USER_ID", PreferenceManager.getUserId(HomeActivity.this));
              startActivity(intent);
            } else {
              openMaps();
            }
          }
        })
        .show();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    cinema = (Cinema) getIntent().getSerializableExtra("EXTRA_CINEMA");
    // Coming from SplashActivity the cinema was stored earlier, so the id the reservation reads is
    // set here as well.
    Utils.setCinemaId(cinema.getCinemaId());

    // When the activity is recreated, the fragment manager has already restored the container's
    // fragment, so nothing new is added.
    if (getSupportFragmentManager().findFragmentById(R.id.fl_home_container) == null) {
      if (FirebaseAuth.getInstance().getCurrentUser() != null) {
        showFragment(FilmListFragment.newInstance(cinema), false);
      } else {
        showFragment(new LoginFragment(), false);
      }
    }
  }
}
