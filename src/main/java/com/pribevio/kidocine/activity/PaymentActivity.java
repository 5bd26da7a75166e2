/*
 * Hosts the payment screen in one container. On first creation it reads the selected seance and
 * the child list JSON from the launching intent's extras and shows a PaymentFragment. After that
 * it only answers the fragment's callbacks: a retry opens the tickets screen in a fresh task, and
 * a back request acts like the system back button.
 */
package com.pribevio.kidocine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.cinema_film.SelectedSeance;
import com.pribevio.kidocine.view.payment.PaymentFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PaymentActivity extends AppCompatActivity
    implements PaymentFragment.OnPaymentFragmentInteractionListener {

  /**
   * Replaces whatever fills the container, with a fade. When addToBackStack is true, back undoes
   * this transaction instead of leaving the activity.
   */
  private void showFragment(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction ft =
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_payment_container, fragment).setTransition(
            FragmentTransaction.TRANSIT_FRAGMENT_FADE);

    if (addToBackStack) {
      ft.addToBackStack(null);
    }

    ft.commit();
  }

  /**
   * Calligraphy wraps the base context so its font handling applies to the views this activity
   * inflates.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override public void onPaymentRetry(int userId) {
    Intent intent = new Intent(this, TicketsActivity.class);
    intent.putExtra("EXTRA_USER_ID", userId);
    intent.putExtra("EXTRA_IS_FROM_PAYMENT", true);
    // NEW_TASK with CLEAR_TASK drops every activity in the current task, so the tickets screen
    // starts alone. EXTRA_IS_FROM_PAYMENT makes its back handling lead home.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  @Override public void onBackRequested() {
    onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment);

    // On recreation the fragment manager restores the fragment itself, so a new one is added only
    // when the container is empty.
    if (getSupportFragmentManager().findFragmentById(R.id.fl_payment_container) == null) {
      Bundle bundle = getIntent().getExtras();
      SelectedSeance selectedSeance =
          (SelectedSeance) bundle.getSerializable("EXTRA_SELECTED_SEANCE_MODEL");
      showFragment(PaymentFragment.newInstance(bundle.getString("EXTRA_CHILD_LIST_JSON"), selectedSeance),
          false);
    }
  }
}
