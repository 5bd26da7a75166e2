/*
 * Wires a ChildTicketAdapter row's photo and text views into its holder and releases them on
 * unbind. Each lookup is required, so a layout lacking either id fails at bind time instead of
 * leaving a null field.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChildTicketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildTicketAdapter.ViewHolder target;

  public ChildTicketAdapter$ViewHolder_ViewBinding(ChildTicketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRivChildPhoto = Utils.findRequiredViewAsType(source, R.id.riv_child_photo, "field 'mRivChildPhoto'", RoundedImageView.class);
    target.mTvChildInfo = Utils.findRequiredViewAsType(source, R.id.tv_child_info, "field 'mTvChildInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildTicketAdapter.ViewHolder target = this.target;
    // A second unbind throws. The target is cleared before the fields, so the holder's views are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivChildPhoto = null;
    target.mTvChildInfo = null;
  }
}
