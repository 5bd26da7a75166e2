/*
 * Wires the film poster view into a FilmsAdapter holder and makes that same view the click target
 * for onFilmClick. One lookup serves both the field, cast to ImageView, and the listener.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class FilmsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilmsAdapter.ViewHolder target;

  private View view;

  public FilmsAdapter$ViewHolder_ViewBinding(final FilmsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_film_image, "field 'mIvFilmImage' and method 'onFilmClick'");
    target.mIvFilmImage = Utils.castView(view, R.id.iv_film_image, "field 'mIvFilmImage'", ImageView.class);
    this.view = view;
    // Debounced, so a rapid second tap on a poster is dropped instead of reporting the film twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilmClick();
      }
    });
  }

  @Override
  public void unbind() {
    FilmsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only one view is bound, so unbind releases just that view and its listener.
    target.mIvFilmImage = null;

    view.setOnClickListener(null);
    view = null;
  }
}
