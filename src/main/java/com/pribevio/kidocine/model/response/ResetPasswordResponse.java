/*
 * Reply to a password reset request; it holds only a message string.
 */
package com.pribevio.kidocine.model.response;

public class ResetPasswordResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
