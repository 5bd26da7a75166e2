/*
 * Binds TicketsActivity's ticket list, toolbar title, back icon, toolbar, progress bar and
 * empty-state label from the source view, and routes back-icon taps to onBackClick. The
 * constructor fills those fields and keeps the icon view. unbind nulls the fields, detaches the
 * icon's listener and can run only once.
 */
package com.pribevio.kidocine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class TicketsActivity_ViewBinding implements Unbinder {
  private TicketsActivity target;

  /**
   * Held only so unbind can clear the icon's listener.
   */
  private View backIconView;

  public TicketsActivity_ViewBinding(final TicketsActivity target, View source) {
    this.target = target;

    View view;
    target.mRvTicketHistory = Utils.findRequiredViewAsType(source, R.id.rv_tickets_history, "field 'mRvTicketHistory'", RecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // Found as a plain View first because it serves both a field and a click method. castView then
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvBack'", ImageView.class);
    backIconView = view;
    // Taps arriving in quick succession are dropped after the first, so onBackClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mTvNoTickets = Utils.findRequiredViewAsType(source, R.id.tv_no_tickets, "field 'mTvNoTickets'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketsActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTicketHistory = null;
    target.mTvToolbarTitle = null;
    target.mIvBack = null;
    target.mRlToolbar = null;
    target.mProgressBar = null;
    target.mTvNoTickets = null;

    // backIconView still holds the view after the activity's field is nulled, so the listener can
    // be removed through it.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
