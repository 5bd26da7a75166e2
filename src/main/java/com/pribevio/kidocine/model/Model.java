/*
 * Contract for the three backend calls the app makes: password reset, card info lookup and film
 * booking. Each returns an unexecuted Retrofit Call that the caller enqueues or executes.
 */
package com.pribevio.kidocine.model;

import com.pribevio.kidocine.model.request.BookingRequest;
import com.pribevio.kidocine.model.request.ResetPasswordRequest;
import com.pribevio.kidocine.model.response.MyCardInfoResponse;
import com.pribevio.kidocine.model.response.PaymentResponse;
import com.pribevio.kidocine.model.response.ResetPasswordResponse;

import retrofit2.Call;

public interface Model {

    Call<ResetPasswordResponse> resetPassword(ResetPasswordRequest request);

    /**
     * The user id is passed as a String and goes out unchanged as the request's query value.
     */
    Call<MyCardInfoResponse> getCardInfo(String userId);

    Call<PaymentResponse> bookFilm(BookingRequest request);

}
