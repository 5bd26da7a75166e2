/*
 * Wires a ChildrenAdapter row's photo and name views into its holder and routes taps on the delete
 * icon to onDeleteChildClick. The icon view is kept so that unbind can detach its listener.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChildrenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildrenAdapter.ViewHolder target;

  private View view;

  public ChildrenAdapter$ViewHolder_ViewBinding(final ChildrenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mRivChildPhoto = Utils.findRequiredViewAsType(source, R.id.riv_child_photo, "field 'mRivChildPhoto'", RoundedImageView.class);
    target.mTvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mTvChildName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_child, "method 'onDeleteChildClick'");
    this.view = view;
    // The debouncing listener drops a tap that comes right after an accepted one, so a double tap
    // does not report the same delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteChildClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChildrenAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivChildPhoto = null;
    target.mTvChildName = null;

    // Removing the listener stops a tap after unbind from reaching a holder whose views are
    // already null.
    view.setOnClickListener(null);
    view = null;
  }
}
