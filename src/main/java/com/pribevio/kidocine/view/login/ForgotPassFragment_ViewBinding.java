/*
 * Connects ForgotPassFragment to its inflated layout: the constructor looks up the email field,
 * toolbar and back icon, stores them in the fragment, and routes clicks on the back icon and
 * confirm button to onBackClick and onClickConfirm. unbind reverses all of this and may run only
 * once.
 */
package com.pribevio.kidocine.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class ForgotPassFragment_ViewBinding implements Unbinder {
  private ForgotPassFragment target;

  private View backView;

  private View confirmView;

  public ForgotPassFragment_ViewBinding(final ForgotPassFragment target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    // The back icon is both a field and a click target, so one lookup feeds both and is kept in
    // backView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfirm'");
    confirmView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // repeated reset requests from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPassFragment target = this.target;
    // Clearing target first makes a second call throw instead of touching views that are already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mRlToolbar = null;
    target.mIvBack = null;

    // Removing the listeners drops the references the anonymous classes hold to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
