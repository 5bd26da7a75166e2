/*
 * Hosts the profile screen and the edit-profile screen in one container. It starts with
 * ProfileFragment and switches screens on the fragments' callbacks. The edit screen goes on the
 * back stack, so closing it or pressing back returns to the profile.
 */
package com.pribevio.kidocine.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.view.edit_profile.EditProfileFragment;
import com.pribevio.kidocine.view.profile.ProfileFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends AppCompatActivity implements EditProfileFragment.OnEditProfileFragmentInteractionsListener,
    ProfileFragment.OnProfileFragmentInteractionListener {

  /**
   * Uses the open transition. A transaction added to the back stack is undone by back.
   */
  private void showFragment(Fragment fragment, boolean addToBackStack) {

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_profile_fragment_container, fragment)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    if (addToBackStack) {
      ft.addToBackStack(null);
    }
    ft.commit();
  }

  /**
   * Applies Calligraphy's font wrapping to this activity's context.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Finishes outright, whereas onEditProfileClosed goes through onBackPressed and first pops a
   * stacked edit screen.
   */
  @Override public void navigateBack() {
    finish();
  }

  @Override public void openEditProfile() {
    // Stacked so that the onBackPressed in onEditProfileClosed pops it and the profile shows
    // again.
    showFragment(new EditProfileFragment(), true);
  }

  @Override public void onEditProfileClosed() {
    onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);

    // Skipped when the container already holds a restored fragment, so recreation does not add a
    // second profile.
    if (getSupportFragmentManager().findFragmentById(R.id.fl_profile_fragment_container) == null) {
      showFragment(new ProfileFragment(), false);
    }
  }
}
