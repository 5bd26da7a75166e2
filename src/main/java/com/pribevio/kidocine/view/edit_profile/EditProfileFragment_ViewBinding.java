/*
 * Connects the fragment's annotated fields and click handlers to the views of an inflated layout,
 * and undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it into the target. The three clickable views also get debouncing
 * listeners that call onCloseClick, onProfilePhotoClick and onSaveChangesClick. Those views are
 * kept so unbind can remove the listeners. unbind can run once; it clears the target, nulls every
 * field and detaches the listeners.
 */
package com.pribevio.kidocine.view.edit_profile;

import android.support.v7.widget.RecyclerView;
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

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  private View profilePhotoView;

  private View closeView;

  private View saveChangesView;

  /**
   * Each required lookup throws if its id is missing or its view has the wrong type, so the layout
   * must contain every id used here.
   */
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_right_toolbar_icon, "field 'mIvCancel' and method 'onCloseClick'");
    target.mIvCancel = Utils.castView(view, R.id.iv_right_toolbar_icon, "field 'mIvCancel'", ImageView.class);
    closeView = view;
    // Ignores a click that arrives before the previous one has been handled, so a quick double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mRvChildEdit = Utils.findRequiredViewAsType(source, R.id.rv_child_edit, "field 'mRvChildEdit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.riv_profile_photo, "field 'mRivProfilePhoto' and method 'onProfilePhotoClick'");
    target.mRivProfilePhoto = Utils.castView(view, R.id.riv_profile_photo, "field 'mRivProfilePhoto'", RoundedImageView.class);
    profilePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePhotoClick();
      }
    });
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mEtUserEmail = Utils.findRequiredViewAsType(source, R.id.et_user_email, "field 'mEtUserEmail'", EditText.class);
    target.mEtUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_user_phone_number, "field 'mEtUserPhoneNumber'", EditText.class);
    // The save button gets only a click listener and no field in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_save_changes, "method 'onSaveChangesClick'");
    saveChangesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveChangesClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlToolbar = null;
    target.mIvCancel = null;
    target.mTvToolbarTitle = null;
    target.mRvChildEdit = null;
    target.mRivProfilePhoto = null;
    target.mEtUserName = null;
    target.mEtUserEmail = null;
    target.mEtUserPhoneNumber = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    closeView.setOnClickListener(null);
    closeView = null;
    profilePhotoView.setOnClickListener(null);
    profilePhotoView = null;
    saveChangesView.setOnClickListener(null);
    saveChangesView = null;
  }
}
