/*
 * Wires a PaymentFragment to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the fragment. It also hooks the back icon to
 * onBackClick through a debouncing listener. unbind reverses this once, clearing the fragment's
 * view fields and that listener so the fragment no longer holds views after its layout is gone.
 * The constructor runs first, and a second call to unbind throws.
 */
package com.pribevio.kidocine.view.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

/**
 * Binds the payment fragment's views and its back icon's click; every id must exist in the
 * layout.
 */
public class PaymentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks the bindings as already
   * cleared, which is what makes a second unbind throw.
   */
  private PaymentFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view the constructor attached it
   * to.
   */
  private View backView;

  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    this.target = target;

    View view;
    target.mRvCards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'mRvCards'", RecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // One lookup serves both the mIvBack field and the click listener, and the description names
    // both so a missing id reports everything that needed it.
    view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs, so a rapid
    // double tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.mTvFilmTitle = Utils.findRequiredViewAsType(source, R.id.tv_film_title, "field 'mTvFilmTitle'", TextView.class);
    target.mTvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'mTvCinemaName'", TextView.class);
    target.mTvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'mTvCinemaAddress'", TextView.class);
    target.mTvSeance = Utils.findRequiredViewAsType(source, R.id.tv_seance, "field 'mTvSeance'", TextView.class);
    target.mTvChildren = Utils.findRequiredViewAsType(source, R.id.tv_children, "field 'mTvChildren'", TextView.class);
    target.mTvSeats = Utils.findRequiredViewAsType(source, R.id.tv_seats, "field 'mTvSeats'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'mTvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the view fields below can still be cleared
    // after the binding has marked itself done.
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCards = null;
    target.mTvToolbarTitle = null;
    target.mIvBack = null;
    target.mTvFilmTitle = null;
    target.mTvCinemaName = null;
    target.mTvCinemaAddress = null;
    target.mTvSeance = null;
    target.mTvChildren = null;
    target.mTvSeats = null;
    target.mTvPrice = null;

    // Dropping the listener releases the anonymous class, which captures target; otherwise the
    // view would keep the fragment reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
