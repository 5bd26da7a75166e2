/*
 * Wires LoginFragment to its layout: the constructor finds the email and password fields and both
 * checkboxes, stores them in the fragment, and attaches click handlers for show-password, new
 * account, connect, forgot password and Facebook login. Each clickable view is kept in a private
 * field so unbind can detach its listener. The show-password checkbox is the only view used both
 * as a field and as a click target. unbind clears target first and then every field and listener,
 * so it works only once.
 */
package com.pribevio.kidocine.view.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View showPassView;

  private View connectionView;

  private View newAccountView;

  private View forgotPassView;

  private View facebookLoginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type, so a
    // layout mismatch fails at bind time.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtUserName'", EditText.class);
    target.mEtUserPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtUserPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.chB_showPass, "field 'mChBShowPass' and method 'onShowBtnClick'");
    target.mChBShowPass = Utils.castView(view, R.id.chB_showPass, "field 'mChBShowPass'", CheckBox.class);
    showPassView = view;
    // A CheckBox toggles before its click listener runs, so onShowBtnClick reads the new checked
    // state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowBtnClick();
      }
    });
    target.mChBStayLoggedIn = Utils.findRequiredViewAsType(source, R.id.chB_stay_logged_in, "field 'mChBStayLoggedIn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_create_new_account, "method 'onClickNewAccount'");
    newAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNewAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connexion, "method 'onConnectionClick'");
    connectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_pass, "method 'onForgotPassClick'");
    forgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPassClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fb_login, "method 'onFacebookLoginClick'");
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws rather than dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mEtUserPassword = null;
    target.mChBShowPass = null;
    target.mChBStayLoggedIn = null;

    // Each anonymous listener holds the fragment; clearing them removes that reference from the
    // views.
    showPassView.setOnClickListener(null);
    showPassView = null;
    newAccountView.setOnClickListener(null);
    newAccountView = null;
    connectionView.setOnClickListener(null);
    connectionView = null;
    forgotPassView.setOnClickListener(null);
    forgotPassView = null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
  }
}
