/*
 * Implements Model by passing each call straight to the Retrofit ApiInterface built in the
 * constructor. Creating a ModelImpl also causes ApiModule to build and store a new Retrofit
 * client, and Error.parseError relies on that client.
 */
package com.pribevio.kidocine.model;

import com.pribevio.kidocine.model.api.ApiInterface;
import com.pribevio.kidocine.model.api.ApiModule;
import com.pribevio.kidocine.model.request.BookingRequest;
import com.pribevio.kidocine.model.request.ResetPasswordRequest;
import com.pribevio.kidocine.model.response.MyCardInfoResponse;
import com.pribevio.kidocine.model.response.PaymentResponse;
import com.pribevio.kidocine.model.response.ResetPasswordResponse;

import retrofit2.Call;

public class ModelImpl implements Model {

    private ApiInterface mApiInterface;

    public ModelImpl() {
        // Each construction builds a fresh HTTP client and Retrofit instance and replaces the one
        // ApiModule keeps.
        mApiInterface = ApiModule.getApiInterface();
    }

    @Override
    public Call<ResetPasswordResponse> resetPassword(ResetPasswordRequest request) {
        return mApiInterface.resetPassword(request);
    }

    @Override
    public Call<MyCardInfoResponse> getCardInfo(String userId) {
        return mApiInterface.getCardInfo(userId);
    }

    @Override
    public Call<PaymentResponse> bookFilm(BookingRequest request) {
        // Booking goes to the POST /payment endpoint, so a payment and a booking are one request.
        return mApiInterface.performPayment(request);
    }
}
