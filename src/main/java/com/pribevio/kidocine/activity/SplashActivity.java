/*
 * Routes the launch: with a signed-in Firebase user and a saved cinema it opens HomeActivity with
 * that cinema, otherwise it opens MapsActivity, and it finishes at once so back never returns
 * here.
 */
package com.pribevio.kidocine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;

public class SplashActivity extends AppCompatActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Cinema cinema = PreferenceManager.getSelectedCinema(this);
    if ((FirebaseAuth.getInstance().getCurrentUser() != null) && cinema != null) {
      Intent intent = new Intent(this, HomeActivity.class);
      intent.putExtra("EXTRA_CINEMA", cinema);
      startActivity(intent);
    } else {
      startActivity(new Intent(this, MapsActivity.class));
    }
    finish();
  }
}
