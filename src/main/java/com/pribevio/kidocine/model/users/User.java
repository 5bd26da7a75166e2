/*
 * Email and type pair, sent inside ResetPasswordRequest.
 */
package com.pribevio.kidocine.model.users;

public class User {

    private String email;
    private String type;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
