/*
 * Retrofit description of the backend endpoints: two JSON POST bodies and one GET with a query
 * parameter. Each path starts with a slash, so it is resolved from the base URL's host and drops
 * any path in the base URL.
 */
package com.pribevio.kidocine.model.api;

import com.pribevio.kidocine.model.request.BookingRequest;
import com.pribevio.kidocine.model.request.ResetPasswordRequest;
import com.pribevio.kidocine.model.response.MyCardInfoResponse;
import com.pribevio.kidocine.model.response.PaymentResponse;
import com.pribevio.kidocine.model.response.ResetPasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("/payment")
    Call<PaymentResponse> performPayment(@Body BookingRequest request);

    /**
     * The argument is sent as the customerID query parameter, for example
     * /myCardInfo?customerID=42.
     */
    @GET("/myCardInfo")
    Call<MyCardInfoResponse> getCardInfo(@Query("customerID") String customerId);

    @POST("/resetUserPassword")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest request);

}
