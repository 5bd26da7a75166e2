/*
 * Gson model for a stored payment card. Only the brand, id and last4 JSON fields are mapped; any
 * other keys in the response are ignored.
 */
package com.pribevio.kidocine.model.payment_booking;

import com.google.gson.annotations.SerializedName;

public class CardInfoStripe {

    @SerializedName("brand")
    private String brand;
    /**
     * The JSON key "id" fills cardID, and "last4" fills lastFourNumbers.
     */
    @SerializedName("id")
    private String cardID;
    @SerializedName("last4")
    private String lastFourNumbers;


    public String getBrand() {
        return brand;
    }

    public String getCardID() {
        return cardID;
    }

    public String getLastFourNumbers() {
        return lastFourNumbers;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setLastFourNumbers(String lastFourNumbers) {
        this.lastFourNumbers = lastFourNumbers;
    }
}
