/*
 * Holds a customer ID and token pair as a plain bean, built empty and filled through its setters;
 * both fields stay null until set.
 */
package com.pribevio.kidocine.model.request;

public class DefaultCardRequest {

    private String customerID;
    private String token;

    public DefaultCardRequest() {
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getToken() {
        return token;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
