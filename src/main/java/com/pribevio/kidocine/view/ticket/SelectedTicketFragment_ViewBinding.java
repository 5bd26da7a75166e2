/*
 * Attaches a SelectedTicketFragment's view fields to views found by id in the inflated layout and
 * routes the close icon to onCloseClick; unbind later clears them all. Each lookup throws if its
 * id is missing or has another type, so the layout and the fields must stay in step.
 */
package com.pribevio.kidocine.view.ticket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

/**
 * Binds the ticket's views and the close icon's click; every id must exist in the layout.
 */
public class SelectedTicketFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; a second unbind sees null and throws.
   */
  private SelectedTicketFragment target;

  /**
   * The close icon has no field on the fragment, so this is the only reference unbind has to it.
   */
  private View closeView;

  public SelectedTicketFragment_ViewBinding(final SelectedTicketFragment target, View source) {
    this.target = target;

    View view;
    target.mTvFilmTitle = Utils.findRequiredViewAsType(source, R.id.tv_film_title, "field 'mTvFilmTitle'", TextView.class);
    target.mTvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'mTvCinemaName'", TextView.class);
    target.mTvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'mTvCinemaAddress'", TextView.class);
    target.mTvSeance = Utils.findRequiredViewAsType(source, R.id.tv_seance, "field 'mTvSeance'", TextView.class);
    target.mTvSeats = Utils.findRequiredViewAsType(source, R.id.tv_seats, "field 'mTvSeats'", TextView.class);
    target.mIvFilmImage = Utils.findRequiredViewAsType(source, R.id.iv_film_image, "field 'mIvFilmImage'", ImageView.class);
    target.mRvChildren = Utils.findRequiredViewAsType(source, R.id.rv_ticket_children, "field 'mRvChildren'", RecyclerView.class);
    // A plain findRequiredView with no cast, because only the click is bound; the description
    // names the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_close_ticket, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the target reference is dropped.
    SelectedTicketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFilmTitle = null;
    target.mTvCinemaName = null;
    target.mTvCinemaAddress = null;
    target.mTvSeance = null;
    target.mTvSeats = null;
    target.mIvFilmImage = null;
    target.mRvChildren = null;

    // Removing the listener breaks the view's reference to the captured fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
