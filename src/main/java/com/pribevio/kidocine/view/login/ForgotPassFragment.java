/*
 * Lets the user request a password reset for a typed email. Confirm checks that the field is
 * non-empty, wraps the email in a User of type "users" inside a ResetPasswordRequest, and sends it
 * asynchronously through ModelImpl. Every outcome and the back request go to the host activity,
 * which onAttach requires to implement OnForgotPassFragmentInteractionListener. onCreateView binds
 * the views, restyles the toolbar and creates the model, so clicks always find both ready.
 */
package com.pribevio.kidocine.view.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.ModelImpl;
import com.pribevio.kidocine.model.request.ResetPasswordRequest;
import com.pribevio.kidocine.model.response.ResetPasswordResponse;
import com.pribevio.kidocine.model.users.User;
import com.pribevio.kidocine.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassFragment extends Fragment {
    private static final String logTag = "ForgotPassFragment";
    /**
     * Set in onAttach and used by every click and network callback; nothing in this class clears
     * it.
     */
    private OnForgotPassFragmentInteractionListener listener;
    /**
     * Created in onCreateView, so it is non-null by the time the confirm button can reach
     * requestPasswordReset.
     */
    private ModelImpl model;

    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.iv_left_toolbar_icon)
    ImageView mIvBack;

    /**
     * Sends the typed email with type "users". A non-null body counts as success: the host is told
     * first, then the server message is toasted. A null body or a transport failure reports
     * failure.
     */
    private void requestPasswordReset() {
        ResetPasswordRequest request = new ResetPasswordRequest();
        User user = new User();
        user.setEmail(mEtEmail.getText().toString());
        user.setType("users");
        request.setUser(user);
        // enqueue returns at once; exactly one of onResponse or onFailure runs later, and both
        // call into listener.
        model.resetPassword(request).enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
                // Retrofit leaves body() null for a non-2xx status, so such replies take the
                // failure branch; the status code itself is only logged.
                if (response.body() != null) {
                    Log.d(logTag, "onResponse: " + response.body().getMessage() + " cardId " + response.body()
                            .getMessage() + " responseCode " + response.code() + " responseBody " + response.body());
                    listener.onPasswordResetSent();
                    Utils.showToast(getContext(), response.body().getMessage());
                }
                else{
                    listener.onPasswordResetFailed();
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResponse> call, Throwable t) {
                Log.d(logTag, "onFailure: " + t.toString());
                listener.onPasswordResetFailed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_forgot_pass, container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because it writes to the bound toolbar and back icon
        // fields.
        applyTransparentToolbar();
        model = new ModelImpl();
        return view;
    }

    private void applyTransparentToolbar() {
        mRlToolbar.setBackgroundResource(android.R.color.transparent);
        mIvBack.setImageResource( R.drawable.ic_arrow_back );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a message naming the required interface, rather than on
            // the first callback.
            listener = (OnForgotPassFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnForgotPassFragmentInteractionListener");
        }
    }


    @OnClick(R.id.iv_left_toolbar_icon)
    public void onBackClick() {
        listener.onBackRequested();
    }

    @OnClick (R.id.btn_confirm)
    public void onClickConfirm(){
        Log.d(logTag, "onClickConfirm: ");
        // The text is not trimmed, so spaces alone pass; an empty field shows a toast and sends
        // nothing.
        if(!mEtEmail.getText().toString().isEmpty()){
            resetIfEmailEntered();
        }
        else{
            Toast.makeText(getContext(),R.string.error_enter_email,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Repeats the emptiness test, so a call with an empty field does nothing.
     */
    private void resetIfEmailEntered() {
        if(!mEtEmail.getText().toString().isEmpty()){
            requestPasswordReset();
        }
    }

    /**
     * Implemented by the host activity; the fragment keeps no result state, so these calls are the
     * only report of an outcome.
     */
    public interface OnForgotPassFragmentInteractionListener {
        void onPasswordResetSent();

        void onPasswordResetFailed();

        void onBackRequested();
    }
}
