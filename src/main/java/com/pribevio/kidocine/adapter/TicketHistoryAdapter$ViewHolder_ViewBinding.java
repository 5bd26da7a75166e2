/*
 * Wires the eight views of a TicketHistoryAdapter row into its holder and makes the whole ticket
 * layout, rl_ticket, the click target for onTicketClick. Every lookup is required, so the item
 * layout must carry each id. unbind releases all eight fields and the click listener.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class TicketHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketHistoryAdapter.ViewHolder target;

  private View view;

  public TicketHistoryAdapter$ViewHolder_ViewBinding(final TicketHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_cinema_name, "field 'mTvCinemaName'", TextView.class);
    target.mTvFilmTitle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_film_title, "field 'mTvFilmTitle'", TextView.class);
    target.mTvCinemaLocation = Utils.findRequiredViewAsType(source, R.id.tv_ticket_location, "field 'mTvCinemaLocation'", TextView.class);
    target.mTvSeances = Utils.findRequiredViewAsType(source, R.id.tv_ticket_seance, "field 'mTvSeances'", TextView.class);
    target.mIvFilmImage = Utils.findRequiredViewAsType(source, R.id.iv_ticket_film_image, "field 'mIvFilmImage'", ImageView.class);
    target.mTvSeats = Utils.findRequiredViewAsType(source, R.id.tv_ticket_seats, "field 'mTvSeats'", TextView.class);
    // rl_ticket is looked up once and serves both as the mRlTickets field and as the view that
    // gets the click listener, so the whole card reacts to taps.
    view = Utils.findRequiredView(source, R.id.rl_ticket, "field 'mRlTickets' and method 'onTicketClick'");
    target.mRlTickets = Utils.castView(view, R.id.rl_ticket, "field 'mRlTickets'", RelativeLayout.class);
    this.view = view;
    // Debounced, so a quick second tap on the card does not report the same booking twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTicketClick();
      }
    });
    target.mTvTicketState = Utils.findRequiredViewAsType(source, R.id.tv_ticket_terminee, "field 'mTvTicketState'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCinemaName = null;
    target.mTvFilmTitle = null;
    target.mTvCinemaLocation = null;
    target.mTvSeances = null;
    target.mIvFilmImage = null;
    target.mTvSeats = null;
    target.mRlTickets = null;
    target.mTvTicketState = null;

    // The listener is removed so that the card cannot call back into a holder whose fields are now
    // null.
    view.setOnClickListener(null);
    view = null;
  }
}
