/*
 * Shows the user's bookings from a live Firebase query and opens one booking in
 * SelectedTicketFragment, either on a row tap or when a booking id arrives in an intent.
 * clickEnabled is shared state: it is false while a ticket fragment is on top, which locks list
 * scrolling, row taps and the toolbar back icon, and it is saved across recreation. Each fetch
 * refills the list, updates the empty label and retries the pending booking id. An entry from
 * payment changes back handling so that it leads to HomeActivity.
 */
package com.pribevio.kidocine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.adapter.TicketHistoryAdapter;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseQueryHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.view.ticket.SelectedTicketFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TicketsActivity extends AppCompatActivity
    implements SelectedTicketFragment.OnSelectedTicketFragmentInteractionListener {

  private static final String TAG = TicketsActivity.class.getSimpleName();

  @BindView(R.id.rv_tickets_history) RecyclerView mRvTicketHistory;
  @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
  @BindView(R.id.iv_left_toolbar_icon) ImageView mIvBack;
  @BindView(R.id.toolbar) RelativeLayout mRlToolbar;
  @BindView(R.id.pb_loading) ProgressBar mProgressBar;
  @BindView(R.id.tv_no_tickets) TextView mTvNoTickets;

  private int userId;
  private int bookingId;
  private boolean isFromPayment;
  private TicketHistoryAdapter ticketHistoryAdapter;
  private Query bookingQuery;
  private ValueEventListener bookingListener;
  /**
   * Set false whenever a ticket fragment is shown, and true again when that fragment is closed or
   * back is pressed.
   */
  private boolean clickEnabled = true;
  /**
   * The same list object is given to the adapter, and each fetch refills it.
   */
  private List<Booking> bookings = new ArrayList<>();
  private Booking selectedBooking;

  private void showFragment(Fragment fragment, boolean addToBackStack) {
    // commitAllowingStateLoss lets the transaction run even after state was saved, which a late
    // Firebase callback can cause. The isFinishing check skips the work for a closing activity.
    if (!isFinishing() && getApplicationContext() != null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
          .replace(R.id.fl_tickets_container, fragment)
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      if (addToBackStack) {
        ft.addToBackStack(null);
      }
      ft.commitAllowingStateLoss();
    }
  }

  private void readIntentExtras() {
    if (getIntent().getExtras() != null) {
      // Missing keys read as 0 or false, so a plain launch has no pending booking and normal back
      // handling.
      userId = getIntent().getExtras().getInt("EXTRA_USER_ID");
      bookingId = getIntent().getExtras().getInt("EXTRA_BOOKING_ID");
      isFromPayment = getIntent().getExtras().getBoolean("EXTRA_IS_FROM_PAYMENT");
    }
  }

  private void setupToolbar() {
    mRlToolbar.setBackgroundResource(R.color.color_birthday_btn_bg);
    mIvBack.setImageResource(R.drawable.ic_arrow_back_gray);
    mTvToolbarTitle.setText(R.string.mt_tickets);
  }

  private void setupRecyclerView() {
    // Scrolling follows clickEnabled, so the list is frozen under an open ticket.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
      @Override public boolean canScrollVertically() {
        return clickEnabled;
      }
    };
    mRvTicketHistory.setLayoutManager(layoutManager);
    ticketHistoryAdapter = new TicketHistoryAdapter(bookings, this, new TicketHistoryAdapter.OnTicketHistoryAdapterClickListener() {
      @Override public void onTicketClicked(Booking booking) {
        Log.d(TAG, "onTicketClick: ");
        // Ignores taps while a ticket is open. Clearing the flag right after showing the ticket
        // stops a second tap from stacking another ticket on top.
        if (clickEnabled) {
          showFragment(SelectedTicketFragment.newInstance(booking), true);
          clickEnabled = false;
        }
      }
    });
    mRvTicketHistory.setAdapter(ticketHistoryAdapter);
  }

  private void loadBookings() {
    mProgressBar.setVisibility(View.VISIBLE);
    bookingQuery = FirebaseQueryHelper.getBookingsQuery(userId);
    // The listener stays registered until onDestroy, so this callback runs again on each change to
    // the user's bookings.
    bookingListener = FirebaseCreateHelper.listenForUserBookings(bookingQuery, new FirebaseCallback.OnFetchBookingCallback() {
          @Override public void onBookingsFetched(List<Booking> bookings) {

            if (bookings != null) {
              Log.d(TAG, "onFetchBookingCompleted: " + bookings.size());
              // Refilled in place, not reassigned, so the field keeps pointing to the object
              // passed to the adapter.
              TicketsActivity.this.bookings.clear();
              TicketsActivity.this.bookings.addAll(bookings);
              ticketHistoryAdapter.notifyDataSetChanged();
              // Runs after the list is filled, so a booking id that arrived before the data can
              // now be matched.
              openPendingBooking();
            }
            // A null result leaves the list as it was and hides the label, while an empty list
            // shows the label.
            if (bookings != null && bookings.size() == 0) {
              mTvNoTickets.setVisibility(View.VISIBLE);
            } else {
              mTvNoTickets.setVisibility(View.GONE);
            }

            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
          }

          @Override public void onFailure() {
            Log.d(TAG, "onError: ");
            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
          }
        });
  }

  private void openPendingBooking() {
    // Zero means no booking was requested, because getInt returns 0 for a missing extra. Once
    // shown, the booking is no longer pending, so later deliveries and a recreation leave it be.
    if (bookingId != 0) {
      if (findSelectedBooking()) {
        showFragment(SelectedTicketFragment.newInstance(selectedBooking), true);
        clickEnabled = false;
        bookingId = 0;
        getIntent().removeExtra("EXTRA_BOOKING_ID");
      }
    }
  }

  /**
   * Scans the list in order and stores the first booking with a matching id in selectedBooking for
   * the caller. A miss leaves selectedBooking unchanged and keeps the id pending.
   */
  private boolean findSelectedBooking() {
    for (Booking booking : bookings) {
      if (booking.getBookingId() == bookingId) {
        selectedBooking = booking;
        return true;
      }
    }
    return false;
  }

  /**
   * Without a saved cinema nothing happens, and this screen stays open.
   */
  private void goHome() {
    Cinema cinema = PreferenceManager.getSelectedCinema(this);
    if (cinema != null) {
      Intent intent = new Intent(this, HomeActivity.class);
      intent.putExtra("EXTRA_CINEMA", cinema);
      startActivity(intent);
      finish();
    }
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Pops the ticket fragment and unlocks the list.
   */
  @Override public void onSelectedTicketClosed() {
    getSupportFragmentManager().popBackStack();
    clickEnabled = true;
  }

  /**
   * With clickEnabled false a ticket is open and the icon does nothing. Otherwise a normal entry
   * finishes the activity, and an entry from payment goes home.
   */
  @OnClick(R.id.iv_left_toolbar_icon) public void onBackClick() {
    if (clickEnabled && !isFromPayment) {
      finish();
    } else if (clickEnabled) {
      goHome();
    }
  }

  /**
   * super runs first: it pops an open ticket, or finishes the activity when nothing is stacked.
   * From payment with the list showing, super finishes and then HomeActivity starts. From payment
   * with a ticket open, clickEnabled is false, so only the pop happens. The flag is reset in every
   * case.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    if (isFromPayment && clickEnabled) {
      goHome();
    }
    clickEnabled = true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tickets);
    // Binding comes first because the setup steps use the bound views. The extras are read before
    // loadBookings because its query needs userId.
    ButterKnife.bind(this);
    readIntentExtras();
    setupToolbar();
    setupRecyclerView();
    loadBookings();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Detaches the live listener so that no callback touches the views of a destroyed activity.
    if (bookingListener != null && bookingQuery != null) bookingQuery.removeEventListener(bookingListener);
  }

  @Override protected void onNewIntent(Intent intent) {
    // Both ids are read again, and a missing booking id gives 0, which leaves nothing pending. The
    // booking is matched against the list already loaded; if it is not there, it stays pending for
    // the next fetch.
    if (intent.getExtras() != null) {
      Log.d(TAG, "onNewIntent: bookingId " + intent.getExtras().getInt("EXTRA_BOOKING_ID")
          + " userID "
          + intent.getExtras().get("EXTRA_USER_ID"));
      userId = intent.getExtras().getInt("EXTRA_USER_ID");
      bookingId = intent.getExtras().getInt("EXTRA_BOOKING_ID");
      openPendingBooking();
    }
    super.onNewIntent(intent);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      // Restores the lock, so a recreated screen with its restored ticket fragment keeps list taps
      // and scrolling disabled.
      clickEnabled = savedInstanceState.getBoolean("SAVED_ENABLED_STATE");
      Log.d(TAG, "onRestoreInstanceState: " + clickEnabled);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("SAVED_ENABLED_STATE", clickEnabled);
    Log.d(TAG, "onSaveInstanceState: " + clickEnabled);
  }
}
