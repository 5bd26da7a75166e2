/*
 * Holds a card ID and a message, which Gson maps from the JSON keys cardId and message.
 */
package com.pribevio.kidocine.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("cardId")
    @Expose
    private String cardId;

    @SerializedName("message")
    @Expose
    private String message;

    public String getCardId() {
        return cardId;
    }

    public String getMessage() {
        return message;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns only the message, so printing the object gives null when no message was set.
     */
    @Override
    public String toString() {
        return message;
    }
}
