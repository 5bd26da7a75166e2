/*
 * Connects a card row's views and click to a CardAdapter.ViewHolder. The constructor finds the
 * name, number and image views by id in the row and stores them into the holder's package-visible
 * fields, then hooks clicks on the row container to onCardClick. unbind reverses both steps and
 * may run only once.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardAdapter.ViewHolder target;

  private View cardView;

  public CardAdapter$ViewHolder_ViewBinding(final CardAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'mTvCardNumber'", TextView.class);
    target.mIvCardImage = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'mIvCardImage'", ImageView.class);
    // This view is bound only for its click, not as a holder field, so it is kept in cardView for
    // unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_card, "method 'onCardClick'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCardName = null;
    target.mTvCardNumber = null;
    target.mIvCardImage = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
