/*
 * Sends ModelImpl's Retrofit calls to the in-process backend replacement. The calls are enqueued
 * as the app enqueues them, and the test waits on the main looper for the answer. resetPassword
 * must succeed only for an email stored under users/. With payment not turned on, bookFilm must
 * come back 402 with a parsable error message and leave nothing under booking/.
 */
package com.pribevio.kidocine.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.payment_booking.Error;
import com.pribevio.kidocine.model.request.BookingRequest;
import com.pribevio.kidocine.model.request.ResetPasswordRequest;
import com.pribevio.kidocine.model.response.PaymentResponse;
import com.pribevio.kidocine.model.response.ResetPasswordResponse;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.model.users.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's ModelImpl against the backend replacement (forgot password, payment). */
@RunWith(RobolectricTestRunner.class)
public class ModelImplTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void resetPasswordAnswersOnlyAParentsEmail() {
        Parent parent = new Parent();
        parent.setEmail("anna@example.com");
        // The parent whose email resetPassword is expected to find.
        FirebaseDatabase.getInstance().getReference("users").child("anna-example-com").setValue(parent);

        Response<ResetPasswordResponse> known = await(new ModelImpl().resetPassword(request("anna@example.com")));
        // The success message names the email it was sent to.
        assertTrue(known.body().getMessage().contains("anna@example.com"));

        Response<ResetPasswordResponse> unknown = await(new ModelImpl().resetPassword(request("bob@example.com")));
        // An email with no stored parent yields an unsuccessful response with no body.
        assertFalse(unknown.isSuccessful());
        assertNull(unknown.body());
    }

    @Test
    public void bookFilmIsAnsweredUnpaidAndKeepsNoBooking() {
        Booking booking = new Booking();
        booking.setBookingId(7);
        BookingRequest request = new BookingRequest();
        request.setUid("anna-example-com");
        request.setBooking(booking);

        Response<PaymentResponse> response = await(new ModelImpl().bookFilm(request));
        assertEquals(402, response.code());
        // Error.parseError reads the message out of the error body of the 402 response.
        assertEquals("Your card was declined", Error.parseError(response).getMessage());

        // A declined payment must not leave booking 7 in the database.
        assertNull(TestSupport.read("booking/7").getValue());
    }

    private static ResetPasswordRequest request(String email) {
        // Only the email and the type "users" are set on the request's user.
        User user = new User();
        user.setEmail(email);
        user.setType("users");
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setUser(user);
        return request;
    }

    /** Enqueues as the app does and runs the main looper (database reads, callbacks) until answered. */
    @SuppressWarnings("unchecked")
    private static <T> Response<T> await(Call<T> call) {
        // Holds either the Response or the Throwable. The callback writes it and the await
        // condition reads it.
        final AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                result.set(t);
            }
        });
        // Runs the looper until either callback has stored something.
        TestSupport.await(() -> result.get() != null);
        // A Throwable from onFailure fails the test and reports its message.
        if (!(result.get() instanceof Response)) throw new AssertionError("no answer: " + result.get());
        return (Response<T>) result.get();
    }
}
