/*
 * Callbacks through which login logic reports sign-in results, auth state and errors back to the
 * screen; LoginFragment implements them.
 */
package com.pribevio.kidocine.view.login;

public interface ILoginView {
    void onLoginSucceeded(String email);

    void showSignInFailed();

    void onLoginProceed();

    void onUserLoggedIn();

    void showLoginError();

    void showEmailNotVerified(boolean showing);

    void onUserNotLoggedIn();

    void showEmailPermissionError();

    void onUidMissing(String uid);
}
