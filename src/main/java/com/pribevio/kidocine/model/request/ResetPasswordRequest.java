/*
 * Request body carrying the User whose password is to be reset.
 */
package com.pribevio.kidocine.model.request;

import com.pribevio.kidocine.model.users.User;

public class ResetPasswordRequest {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
