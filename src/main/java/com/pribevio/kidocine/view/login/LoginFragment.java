/*
 * Login screen that takes an email and password or starts Facebook login, delegating the work to a
 * LoginPresenterImpl that reports back through the ILoginView methods. Email sign-in shows a
 * spinner ProgressDialog, and most callbacks dismiss it before passing the outcome to the host
 * through OnLoginFragmentInteractionListener or showing a toast. The presenter's auth listener
 * runs only between onStart and onStop, and activity results are forwarded to it. An unverified
 * email opens a dialog that can send a verification mail and signs out of FirebaseAuth on every
 * choice.
 */
package com.pribevio.kidocine.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.presenter.login.LoginPresenterImpl;
import com.pribevio.kidocine.utils.Utils;

public class LoginFragment extends Fragment implements ILoginView {
    private static final String logTag = "LoginFragment";

    @BindView(R.id.et_email)
    EditText mEtUserName;
    @BindView(R.id.et_password)
    EditText mEtUserPassword;
    @BindView(R.id.chB_stay_logged_in)
    CheckBox mChBStayLoggedIn;
    @BindView(R.id.chB_showPass)
    CheckBox mChBShowPass;

    /**
     * Built only when null in onCreateView, so the same presenter survives when the view is
     * destroyed and recreated.
     */
    private LoginPresenterImpl presenter;
    private LoginFragment.OnLoginFragmentInteractionListener listener;
    /**
     * Recreated on every onCreateView; shown only by email sign-in and dismissed by the outcome
     * callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned only in showEmailVerifyDialog and never cleared, so the verify dialog appears at
     * most once per fragment instance.
     */
    private AlertDialog emailVerifyDialog;

    /**
     * Confirm sends a verification email first, then signs out. Cancel
     * and back-out only sign out. Every path dismisses the dialog.
     */
    private void showEmailVerifyDialog() {
        this.emailVerifyDialog = new AlertDialog.Builder(this.getContext())
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginFragment.this.presenter.sendVerificationEmail();
                        FirebaseAuth.getInstance().signOut();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        FirebaseAuth.getInstance().signOut();
                        dialogInterface.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        FirebaseAuth.getInstance().signOut();
                        dialogInterface.dismiss();
                    }
                })
                .setMessage("Your email is not verified. Do you wish to verify?")
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        if(this.presenter == null) {
            this.presenter = new LoginPresenterImpl(this);
        }

        // Configured here but not shown until onConnectionClick.
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(getString(R.string.loading));
        return view;
    }

    @Override
    public void onUserLoggedIn() {
        // Dismissing a dialog that is not showing has no effect, so each outcome callback can
        // dismiss it without checking.
        this.progressDialog.dismiss();
        this.listener.onLoggedIn();
        Log.d(logTag, "onUserLoggedIn: parent logged in ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on after the default handling; no filtering happens here.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the listener, or attaching fails here with a message naming
            // the interface.
            listener = (LoginFragment.OnLoginFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnLoginFragmentInteractionListener");
        }
    }

    @Override
    public void showEmailNotVerified(boolean showing) {
        // A false argument does nothing: the spinner stays up and no dialog is closed.
        if (showing) {
            this.progressDialog.dismiss();
            // The toast is tied to the same guard, so it also appears only on the first call.
            if (this.emailVerifyDialog == null) {
                this.showEmailVerifyDialog();
                Utils.showToast(this.getContext(), this.getString(R.string.error_email_verify));
            }

        }
    }

    @Override
    public void onLoginSucceeded(String email) {
        this.progressDialog.dismiss();
        // Hands the email to the host with the same true flag that onUidMissing uses.
        this.listener.onLoginRequested(true, email);
    }

    @Override
    public void onUserNotLoggedIn() {
        // Only dismisses and logs; the host is not notified, so the form stays on screen.
        this.progressDialog.dismiss();
        Log.d(logTag, "onUserNotLoggedIn: parent not logged in ");
    }

    @Override
    public void onUidMissing(String uid) {
        Log.d(logTag, "onUserUidDoesNotExist: " + uid);
        this.progressDialog.dismiss();
        // Same host call as a successful login, but with a null email.
        this.listener.onLoginRequested(true, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop(), which stops the same listener.
        this.presenter.startAuthListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag, "onStop: ");
        this.presenter.stopAuthListener();
    }

    @Override
    public void showSignInFailed() {
        // Dismisses the spinner before the toast; showLoginError and showEmailPermissionError
        // below leave it alone.
        this.progressDialog.dismiss();
        Utils.showToast(this.getContext(), this.getString(R.string.signin_fail));
    }

    @Override
    public void onLoginProceed() {
        this.progressDialog.dismiss();
        this.listener.onLoggedIn();
    }

    @Override
    public void showLoginError() {
        Utils.showToast(this.getContext(), this.getString(R.string.error_login));
    }

    @Override
    public void showEmailPermissionError() {
        Utils.showToast(this.getContext(), this.getString(R.string.error_email_permission));
    }

    @OnClick(R.id.tv_create_new_account)
    public void onClickNewAccount() {
        this.listener.onLoginRequested(false, null);
    }

    @OnClick(R.id.btn_connexion)
    public void onConnectionClick() {
        // Both fields must be non-empty (the text is not trimmed); one toast covers either missing
        // value and nothing is sent.
        if (!mEtUserName.getText().toString().isEmpty()
                && !mEtUserPassword.getText().toString().isEmpty()) {

            // Saved before sign-in starts, so the choice is stored even if the attempt fails.
            PreferenceManager.setLoginSaveState(getContext(), mChBStayLoggedIn.isChecked());
            this.presenter.signInWithEmail(this.mEtUserName.getText().toString(),
                    this.mEtUserPassword.getText().toString());
            // Shown after the request is issued; the presenter's callbacks into this view dismiss
            // it.
            this.progressDialog.show();
        } else {
            Utils.showToast(this.getContext(), this.getString(R.string.error_check_email_pass));
        }
    }

    @OnClick(R.id.rl_fb_login)
    public void onFacebookLoginClick() {
        // Same preference save as email sign-in, but no spinner is shown for Facebook login.
        PreferenceManager.setLoginSaveState(getContext(), mChBStayLoggedIn.isChecked());
        this.presenter.loginWithFacebook();
    }

    @OnClick(R.id.tv_forgot_pass)
    public void onForgotPassClick() {
        this.listener.onForgotPasswordRequested();
    }

    @OnClick(R.id.chB_showPass)
    public void onShowBtnClick() {
        // Visible only when checked and the field has text; ticking the box on an empty field
        // keeps it masked, and text typed later stays masked until the box is clicked again.
        if (mChBShowPass.isChecked() && !mEtUserPassword.getText().toString().isEmpty()) {
            mEtUserPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtUserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type switch.
        mEtUserPassword.setSelection(mEtUserPassword.getText().length());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This also clears the presenter's loading state.
        this.presenter.dismissLoading();
    }

    /**
     * isFacebookLogin false opens account creation. True comes from login results, with an email
     * that may be null.
     */
    public interface OnLoginFragmentInteractionListener {
        void onLoginRequested(boolean isFacebookLogin, String email);

        void onLoggedIn();

        void onForgotPasswordRequested();
    }
}
