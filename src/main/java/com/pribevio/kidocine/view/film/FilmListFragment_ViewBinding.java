/*
 * Fills FilmListFragment's view fields from an inflated layout and wires the two toolbar icons to
 * the fragment's click methods; unbind undoes both. Each lookup fails at once with an exception
 * naming the field when the id is missing or the view has the wrong type, so the layout must
 * contain all eleven ids.
 */
package com.pribevio.kidocine.view.film;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class FilmListFragment_ViewBinding implements Unbinder {
  private FilmListFragment target;

  /**
   * Held only so that unbind can remove the click listener set on this view.
   */
  private View leftToolbarIconView;

  private View rightToolbarIconView;

  public FilmListFragment_ViewBinding(final FilmListFragment target, View source) {
    this.target = target;

    View view;
    target.mRvFilmList = Utils.findRequiredViewAsType(source, R.id.rv_film_list, "field 'mRvFilmList'", RecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mTvCinemaLocation = Utils.findRequiredViewAsType(source, R.id.tv_cinema_location, "field 'mTvCinemaLocation'", TextView.class);
    target.mTvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'mTvCinemaName'", TextView.class);
    target.mTvFilmDuration = Utils.findRequiredViewAsType(source, R.id.tv_film_duration, "field 'mTvFilmDuration'", TextView.class);
    // Found untyped first because one view serves both the field and the onMenuClick handler;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvLeftToolbarImage' and method 'onMenuClick'");
    target.mIvLeftToolbarImage = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvLeftToolbarImage'", ImageView.class);
    leftToolbarIconView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // next runs its queue, so a quick double tap calls onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_toolbar_icon, "field 'mIvRightToolbarImage' and method 'onCancelClick'");
    target.mIvRightToolbarImage = Utils.castView(view, R.id.iv_right_toolbar_icon, "field 'mIvRightToolbarImage'", ImageView.class);
    rightToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    target.mTvFilmTitle = Utils.findRequiredViewAsType(source, R.id.tv_film_title, "field 'mTvFilmTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mIvTimeIcon = Utils.findRequiredViewAsType(source, R.id.iv_time_icon, "field 'mIvTimeIcon'", ImageView.class);
    target.mTvNoFilms = Utils.findRequiredViewAsType(source, R.id.tv_no_films, "field 'mTvNoFilms'", TextView.class);
  }

  @Override
  public void unbind() {
    FilmListFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFilmList = null;
    target.mTvToolbarTitle = null;
    target.mTvCinemaLocation = null;
    target.mTvCinemaName = null;
    target.mTvFilmDuration = null;
    target.mIvLeftToolbarImage = null;
    target.mIvRightToolbarImage = null;
    target.mTvFilmTitle = null;
    target.mProgressBar = null;
    target.mIvTimeIcon = null;
    target.mTvNoFilms = null;

    // Removing the listeners means these views no longer hold the fragment through the anonymous
    // click listeners.
    leftToolbarIconView.setOnClickListener(null);
    leftToolbarIconView = null;
    rightToolbarIconView.setOnClickListener(null);
    rightToolbarIconView = null;
  }
}
