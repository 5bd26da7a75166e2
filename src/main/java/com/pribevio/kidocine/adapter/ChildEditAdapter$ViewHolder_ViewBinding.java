/*
 * Connects the edit-child row's views and clicks to a ChildEditAdapter.ViewHolder. The photo, age
 * text and name field are found by id and stored into the holder. Photo clicks go to
 * onChildPhotoClick and clicks on the age container go to onChildAgeClick. unbind clears the
 * fields and detaches both listeners, and may run only once.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChildEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildEditAdapter.ViewHolder target;

  private View childPhotoView;

  private View childAgeView;

  public ChildEditAdapter$ViewHolder_ViewBinding(final ChildEditAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.riv_child_photo, "field 'mRivChildPhoto' and method 'onChildPhotoClick'");
    target.mRivChildPhoto = Utils.castView(view, R.id.riv_child_photo, "field 'mRivChildPhoto'", RoundedImageView.class);
    childPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChildPhotoClick();
      }
    });
    target.mTvChildAge = Utils.findRequiredViewAsType(source, R.id.tv_child_age, "field 'mTvChildAge'", TextView.class);
    target.mEtChildName = Utils.findRequiredViewAsType(source, R.id.et_child_name, "field 'mEtChildName'", EditText.class);
    // The age container is bound only for its click, not as a holder field, so childAgeView is the
    // only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.rl_child_age, "method 'onChildAgeClick'");
    childAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChildAgeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChildEditAdapter.ViewHolder target = this.target;
    // Calling unbind again fails, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivChildPhoto = null;
    target.mTvChildAge = null;
    target.mEtChildName = null;

    // Removing the listeners drops their references to the holder, so the row's views no longer
    // keep it reachable.
    childPhotoView.setOnClickListener(null);
    childPhotoView = null;
    childAgeView.setOnClickListener(null);
    childAgeView = null;
  }
}
