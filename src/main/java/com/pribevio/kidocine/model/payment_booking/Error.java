/*
 * Turns a failed Retrofit response's error body into a PaymentResponse, using the converter of the
 * shared Retrofit client.
 */
package com.pribevio.kidocine.model.payment_booking;

import com.pribevio.kidocine.model.api.ApiModule;
import com.pribevio.kidocine.model.response.PaymentResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class Error {

    public static PaymentResponse parseError(Response<?> response) {
        // getRetrofitClient returns whatever ApiModule.getApiInterface stored last, so a ModelImpl
        // must be created before this runs.
        Converter<ResponseBody, PaymentResponse> converter =
                ApiModule.getRetrofitClient()
                        .responseBodyConverter(PaymentResponse.class, new Annotation[0]);

        try {
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when conversion throws IOException, so callers must handle a null result.
        return null;
    }
}
