/*
 * Connects the add-child row's views and clicks to a ChildAddAdapter.ViewHolder. The constructor
 * finds each view by id in the row, casts it to the field's type and stores it into the holder. It
 * then routes clicks on the select area, photo, both gender arrows, age box and delete icon to the
 * matching holder methods. Each clickable view is also kept in a field of its own, so unbind can
 * remove its listener after the holder's fields are cleared; unbind may run only once.
 */
package com.pribevio.kidocine.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChildAddAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildAddAdapter.ViewHolder target;

  private View selectChildView;

  private View childPhotoView;

  private View changeGenderLeftView;

  private View changeGenderRightView;

  private View childAgeView;

  private View deleteChildView;

  public ChildAddAdapter$ViewHolder_ViewBinding(final ChildAddAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails at once when the layout lacks the id, and its message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.select_child, "field 'mVSelectChild' and method 'onSelectChildClick'");
    target.mVSelectChild = view;
    selectChildView = view;
    // A debouncing listener drops a click that follows another too quickly, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectChildClick();
      }
    });
    target.mEtChildName = Utils.findRequiredViewAsType(source, R.id.et_child_name, "field 'mEtChildName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.riv_child_photo, "field 'mRivChildPhoto' and method 'onChildPhotoClick'");
    // castView checks that the found view is a RoundedImageView before storing it, so a layout
    // with another widget under this id fails here instead of at first use.
    target.mRivChildPhoto = Utils.castView(view, R.id.riv_child_photo, "field 'mRivChildPhoto'", RoundedImageView.class);
    childPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChildPhotoClick();
      }
    });
    target.mTvChildAge = Utils.findRequiredViewAsType(source, R.id.tv_child_age, "field 'mTvChildAge'", TextView.class);
    target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_change_gender_left, "field 'mIvChangeGenderLeft' and method 'onClickChangeGenderLeft'");
    target.mIvChangeGenderLeft = Utils.castView(view, R.id.iv_change_gender_left, "field 'mIvChangeGenderLeft'", ImageView.class);
    changeGenderLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeGenderLeft();
      }
    });
    // The right arrow has its own handler, but it ends in the same toggleGender call as the left
    // one, so either arrow flips the same flag.
    view = Utils.findRequiredView(source, R.id.iv_change_gender_rigth, "field 'mIvChangeGenderRight' and method 'onClickChangeGenderRight'");
    target.mIvChangeGenderRight = Utils.castView(view, R.id.iv_change_gender_rigth, "field 'mIvChangeGenderRight'", ImageView.class);
    changeGenderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeGenderRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_child_age, "field 'mRlChildAge' and method 'onChildAgeClick'");
    target.mRlChildAge = Utils.castView(view, R.id.rl_child_age, "field 'mRlChildAge'", RelativeLayout.class);
    childAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChildAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_child, "field 'mIvDeleteChild' and method 'onDeleteChildClick'");
    target.mIvDeleteChild = Utils.castView(view, R.id.iv_delete_child, "field 'mIvDeleteChild'", ImageView.class);
    deleteChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteChildClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChildAddAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVSelectChild = null;
    target.mEtChildName = null;
    target.mRivChildPhoto = null;
    target.mTvChildAge = null;
    target.mIvGender = null;
    target.mIvChangeGenderLeft = null;
    target.mIvChangeGenderRight = null;
    target.mRlChildAge = null;
    target.mIvDeleteChild = null;

    // Detaching each listener drops the anonymous listener's reference to the holder, which would
    // otherwise stay reachable from the row's views.
    selectChildView.setOnClickListener(null);
    selectChildView = null;
    childPhotoView.setOnClickListener(null);
    childPhotoView = null;
    changeGenderLeftView.setOnClickListener(null);
    changeGenderLeftView = null;
    changeGenderRightView.setOnClickListener(null);
    changeGenderRightView = null;
    childAgeView.setOnClickListener(null);
    childAgeView = null;
    deleteChildView.setOnClickListener(null);
    deleteChildView = null;
  }
}
