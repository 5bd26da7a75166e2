/*
 * Connects RegisterFragment to its layout. The constructor looks up each view by id and stores it
 * in the fragment's fields. It also gives the photo, confirm and gender-arrow views click
 * listeners that call the matching fragment methods. unbind must be called once: it clears the
 * fragment's view fields and removes the listeners, using the view references kept in this class.
 */
package com.pribevio.kidocine.view.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Clicked views are kept here only so that unbind can remove their listeners.
   */
  private View viewConfirm;

  private View viewProfilePhoto;

  private View viewChangeGenderLeft;

  private View viewChangeGenderRight;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'mEtMobileNumber'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // One lookup serves both the image field and its click handler. castView then checks the type.
    view = Utils.findRequiredView(source, R.id.riv_profile_photo, "field 'mRivSelectedPhoto' and method 'onPhotoClick'");
    target.mRivSelectedPhoto = Utils.castView(view, R.id.riv_profile_photo, "field 'mRivSelectedPhoto'", RoundedImageView.class);
    viewProfilePhoto = view;
    // DebouncingOnClickListener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick();
      }
    });
    target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
    target.mTvTermsConditions = Utils.findRequiredViewAsType(source, R.id.tv_terms_condition, "field 'mTvTermsConditions'", TextView.class);
    // The confirm button has no field; it is looked up only to attach onCreateClick.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onCreateClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_gender_left, "method 'onChangeGenderLeftArrowClick'");
    viewChangeGenderLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeGenderLeftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_gender_rigth, "method 'onChangeGenderRightArrowClick'");
    viewChangeGenderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeGenderRightArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtMobileNumber = null;
    target.mEtName = null;
    target.mEtPassword = null;
    target.mRivSelectedPhoto = null;
    target.mIvGender = null;
    target.mTvTermsConditions = null;

    // Removing the listeners stops later taps from calling a fragment whose views are gone.
    viewProfilePhoto.setOnClickListener(null);
    viewProfilePhoto = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewChangeGenderLeft.setOnClickListener(null);
    viewChangeGenderLeft = null;
    viewChangeGenderRight.setOnClickListener(null);
    viewChangeGenderRight = null;
  }
}
