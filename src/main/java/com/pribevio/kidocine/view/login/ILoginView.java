package com.pribevio.kidocine.view.login;

/**
 * Callbacks driven by LoginPresenterImpl, which is constructed with the implementing fragment.
 */
public interface ILoginView {
    void onLoginSucceeded(String string);

    void showSignInFailed();

    void onLoginProceed();

    void onUserLoggedIn();

    void showLoginError();

    void showEmailNotVerified(boolean verified);

    void onUserNotLoggedIn();

    void showEmailPermissionError();

    void onUidMissing(String string);
}
