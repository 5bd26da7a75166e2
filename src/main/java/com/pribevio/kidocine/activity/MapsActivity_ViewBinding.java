/*
 * Binds MapsActivity's cinema info panel, name and address labels, cinema search box and loading
 * GIF to views inside the source view, and routes taps on the panel to onCinemaInfoClick. The
 * constructor fills the activity's fields and keeps the panel view, so that unbind can later null
 * those fields and detach the panel's listener; unbind may run only once.
 */
package com.pribevio.kidocine.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

import pl.droidsonroids.gif.GifImageView;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  /**
   * Kept only so unbind can remove the click listener after the activity's own field has been
   * nulled.
   */
  private View cinemaInfoView;

  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id, and the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.rl_cinema_info, "field 'mRlCinemaInfo' and method 'onCinemaInfoClick'");
    target.mRlCinemaInfo = Utils.castView(view, R.id.rl_cinema_info, "field 'mRlCinemaInfo'", RelativeLayout.class);
    cinemaInfoView = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession after the
    // first, so a double tap calls onCinemaInfoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCinemaInfoClick();
      }
    });
    target.mTvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'mTvCinemaName'", TextView.class);
    target.mTvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'mTvCinemaAddress'", TextView.class);
    target.mEtSearchCinema = Utils.findRequiredViewAsType(source, R.id.et_search_cinema, "field 'mEtSearchCinema'", AutoCompleteTextView.class);
    target.mGifIvLoading = Utils.findRequiredViewAsType(source, R.id.gifiv_loading, "field 'mGifIvLoading'", GifImageView.class);
  }

  @Override
  public void unbind() {
    MapsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlCinemaInfo = null;
    target.mTvCinemaName = null;
    target.mTvCinemaAddress = null;
    target.mEtSearchCinema = null;
    target.mGifIvLoading = null;

    cinemaInfoView.setOnClickListener(null);
    cinemaInfoView = null;
  }
}
