/*
 * Wraps the list of CardInfoStripe entries that Gson reads from the JSON key "data".
 */
package com.pribevio.kidocine.model.response;

import com.google.gson.annotations.SerializedName;
import com.pribevio.kidocine.model.payment_booking.CardInfoStripe;

import java.util.List;

public class MyCardInfoResponse {

    /**
     * The JSON key differs from the field name, so this annotation is what lets Gson fill the
     * list.
     */
    @SerializedName("data")
    private List<CardInfoStripe> mCardInfoStripeList;

    public MyCardInfoResponse() {
    }

    public List<CardInfoStripe> getCardInfoStripeList() {
        return mCardInfoStripeList;
    }

    public void setCardInfoStripeList(List<CardInfoStripe> cardInfoStripeList) {
        mCardInfoStripeList = cardInfoStripeList;
    }
}
