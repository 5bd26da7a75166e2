/*
 * Fills SelectedFilmFragment's ten view fields from its layout and wires five clickable views to
 * the fragment's handlers; unbind clears both the fields and the listeners. A missing id or a view
 * of the wrong type fails at once with an exception naming the field or method involved.
 */
package com.pribevio.kidocine.view.film;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class SelectedFilmFragment_ViewBinding implements Unbinder {
  private SelectedFilmFragment target;

  /**
   * Each clickable view is held only so that unbind can remove its listener.
   */
  private View backView;

  private View seancesButtonView;

  private View showMoreView;

  private View playButtonView;

  private View reserverButtonView;

  public SelectedFilmFragment_ViewBinding(final SelectedFilmFragment target, View source) {
    this.target = target;

    View view;
    target.mTvFilmDuration = Utils.findRequiredViewAsType(source, R.id.tv_film_duration, "field 'mTvFilmDuration'", TextView.class);
    target.mTvFilmTitle = Utils.findRequiredViewAsType(source, R.id.tv_film_title, "field 'mTvFilmTitle'", TextView.class);
    target.mTvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tv_free_space, "field 'mTvFreeSpace'", TextView.class);
    target.mTvFilmDescription = Utils.findRequiredViewAsType(source, R.id.tv_film_description, "field 'mTvFilmDescription'", TextView.class);
    target.mIvFilmPreview = Utils.findRequiredViewAsType(source, R.id.iv_film_preview, "field 'mIvFilmPreview'", ImageView.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    // One lookup serves both the mIvBack field and the onBackClick handler; castView then checks
    // its type.
    view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Debounced: after a click, further clicks on any debounced view are ignored until the main
    // thread next runs its queue, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_seances, "field 'mBtnSeances' and method 'onSeancePickClick'");
    target.mBtnSeances = Utils.castView(view, R.id.btn_seances, "field 'mBtnSeances'", Button.class);
    seancesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSeancePickClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_more, "field 'mIvShowMore' and method 'onShowMoreClick'");
    target.mIvShowMore = Utils.castView(view, R.id.iv_show_more, "field 'mIvShowMore'", ImageView.class);
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowMoreClick();
      }
    });
    target.mIvSeats = Utils.findRequiredViewAsType(source, R.id.iv_seats, "field 'mIvSeats'", ImageView.class);
    // The play and reserve buttons have handlers but no fields, so they are found untyped and only
    // receive listeners.
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'onPlayClick'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reserver, "method 'onReserverClick'");
    reserverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReserverClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectedFilmFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFilmDuration = null;
    target.mTvFilmTitle = null;
    target.mTvFreeSpace = null;
    target.mTvFilmDescription = null;
    target.mIvFilmPreview = null;
    target.mRlToolbar = null;
    target.mIvBack = null;
    target.mBtnSeances = null;
    target.mIvShowMore = null;
    target.mIvSeats = null;

    // Clearing the listeners ends the anonymous listeners' hold on the fragment.
    backView.setOnClickListener(null);
    backView = null;
    seancesButtonView.setOnClickListener(null);
    seancesButtonView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    reserverButtonView.setOnClickListener(null);
    reserverButtonView = null;
  }
}
