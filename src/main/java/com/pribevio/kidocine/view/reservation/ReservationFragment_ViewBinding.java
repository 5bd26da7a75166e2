/*
 * Wires the reservation layout to ReservationFragment. The constructor finds each required view by
 * id, stores it in the fragment's fields, and attaches click handlers for cancel, menu, pay and
 * add-kids that call the matching fragment methods. unbind reverses this: it clears the fragment's
 * view fields and detaches the four listeners.
 */
package com.pribevio.kidocine.view.reservation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReservationFragment_ViewBinding implements Unbinder {
  private ReservationFragment target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View cancelView;

  private View menuView;

  private View payView;

  private View addKidsView;

  /**
   * Each lookup fails with an exception naming the field or method when the layout lacks the id,
   * so the layout must contain every id used here.
   */
  public ReservationFragment_ViewBinding(final ReservationFragment target, View source) {
    this.target = target;

    View view;
    target.mRvChildToAdd = Utils.findRequiredViewAsType(source, R.id.rv_child_to_add, "field 'mRvChildToAdd'", RecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_toolbar_icon, "field 'mIvCancel' and method 'onCancelClick'");
    target.mIvCancel = Utils.castView(view, R.id.iv_right_toolbar_icon, "field 'mIvCancel'", ImageView.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that comes while an earlier one is still pending, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvHamburgerMenu' and method 'onMenuClick'");
    target.mIvHamburgerMenu = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvHamburgerMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    target.mRivFilmImage = Utils.findRequiredViewAsType(source, R.id.riv_film_photo, "field 'mRivFilmImage'", RoundedImageView.class);
    target.mTvFilmTitle = Utils.findRequiredViewAsType(source, R.id.tv_film_title, "field 'mTvFilmTitle'", TextView.class);
    target.mTvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'mTvCinemaName'", TextView.class);
    target.mTvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'mTvCinemaAddress'", TextView.class);
    target.mTvFilmDuration = Utils.findRequiredViewAsType(source, R.id.tv_film_duration, "field 'mTvFilmDuration'", TextView.class);
    target.mTvFilmInfo = Utils.findRequiredViewAsType(source, R.id.tv_film_duration_from_to, "field 'mTvFilmInfo'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'mTvPrice'", TextView.class);
    target.mTvPricePerChild = Utils.findRequiredViewAsType(source, R.id.tv_price_per_child, "field 'mTvPricePerChild'", TextView.class);
    target.mTvSeats = Utils.findRequiredViewAsType(source, R.id.tv_seats, "field 'mTvSeats'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPayClick'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_kids, "method 'onAddKidsClick'");
    addKidsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddKidsClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of clearing the bindings
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChildToAdd = null;
    target.mTvToolbarTitle = null;
    target.mIvCancel = null;
    target.mIvHamburgerMenu = null;
    target.mRivFilmImage = null;
    target.mTvFilmTitle = null;
    target.mTvCinemaName = null;
    target.mTvCinemaAddress = null;
    target.mTvFilmDuration = null;
    target.mTvFilmInfo = null;
    target.mTvPrice = null;
    target.mTvPricePerChild = null;
    target.mTvSeats = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    payView.setOnClickListener(null);
    payView = null;
    addKidsView.setOnClickListener(null);
    addKidsView = null;
  }
}
