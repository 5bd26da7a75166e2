/*
 * Backs the payment screen. It loads the selected cinema, the film and the signed-in parent from
 * Firebase, fetches saved cards and submits a booking through the model's Retrofit calls, and
 * keeps seat availability live through a Firebase listener. Every result goes back to the
 * PaymentView through its callbacks. observeSeats and fetchUserInfo keep their query, listener and
 * uid in fields, and stopListening uses those fields to detach. fetchCinemaInfo casts the view to
 * PaymentFragment to get a Context, so the view must be that fragment.
 */
package com.pribevio.kidocine.presenter.payment;

import android.util.Log;

import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseConstants;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.firebase.FirebaseQueryHelper;
import com.pribevio.kidocine.firebase.FirebaseUpdateHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.ModelImpl;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.FilmSeances;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.request.BookingRequest;
import com.pribevio.kidocine.model.response.MyCardInfoResponse;
import com.pribevio.kidocine.model.response.PaymentResponse;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.utils.Utils;
import com.pribevio.kidocine.view.payment.PaymentFragment;
import com.pribevio.kidocine.view.payment.PaymentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenterImpl {

    private static final String logTag = PaymentPresenterImpl.class.getSimpleName();

    private ModelImpl model;
    private PaymentView view;

    /**
     * The listener is kept with the query it was added to, because removeEventListener must be
     * called on that same query to detach it.
     */
    private ValueEventListener seatsListener;
    private ValueEventListener userListener;
    /**
     * The uid whose user node fetchUserInfo listens to, kept so stopListening targets that node.
     */
    private String userUid;
    private Query seatsQuery;

    public PaymentPresenterImpl(PaymentView view) {
        this.view = view;
        model = new ModelImpl();
    }

    private BookingRequest buildBookingRequest(String token, String uid, Booking booking, boolean isRegularCard,
                                               String cardId) {
        BookingRequest request = new BookingRequest();
        request.setUid(uid);
        request.setBooking(booking);
        request.setRegFlag(isRegularCard);
        request.setAmount(cardId);

        // Logged before the payment token is set so the token never reaches the log
        Log.d(logTag, "formBookingRequest: " + new Gson().toJson(request));

        request.setToken(token);

        return request;
    }

    /**
     * If no cinema is saved in preferences, nothing is fetched and the view gets no callback.
     * Otherwise the cinema is fetched again by its id, so the view receives the stored record, not
     * the copy from preferences.
     */
    public void fetchCinemaInfo() {
        Cinema cinema = PreferenceManager.getSelectedCinema
                (((PaymentFragment) view).getContext());

        if (cinema != null) {
            FirebaseFetchHelper.fetchCinemaInfo(cinema.getCinemaId(), new FirebaseCallback.OnFetchCinemaInfoCallback() {
                @Override
                public void onFailure() {
                    view.onCinemaFetchError();
                }

                @Override
                public void onCinemaFetched(Cinema cinema) {
                    view.setCinema(cinema);
                }
            });
        }
    }

    public void fetchCardList(String uid) {
        Log.d(logTag, "fetchCardList: " + uid);

        // A null uid sends no request and triggers no view callback.
        if (uid != null) {
            model.getCardInfo(uid).enqueue(new Callback<MyCardInfoResponse>() {
                @Override
                public void onResponse(Call<MyCardInfoResponse> call, Response<MyCardInfoResponse> response) {
                    Log.d(logTag, "fetchCardList onResponse: " + response);

                    // An unsuccessful HTTP response reaches no view callback. Only a transport
                    // failure in onFailure calls onCardListError.
                    if (response.isSuccessful()) {
                        view.onCardListFetched(response.body().getCardInfoStripeList());
                    }
                }

                @Override
                public void onFailure(Call<MyCardInfoResponse> call, Throwable t) {
                    Log.d(logTag, "fetchCardList onFailure: " + t);
                    view.onCardListError();
                }
            });
        }
    }

    /**
     * Errors are split by kind. An HTTP error status goes to onBookingError, and a failed call
     * with no response goes to onPaymentError.
     */
    public void bookFilm(String token, String uid, Booking booking, boolean isRegularCard, String cardId) {
        model.bookFilm(buildBookingRequest(token, uid, booking, isRegularCard, cardId)).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Log.d(logTag, "onResponse: " + response);
                // For an unsuccessful response, Retrofit's body() is null, so onBookingSuccess
                // below does not also run. A successful response with an empty body reaches
                // neither callback.
                if (!response.isSuccessful()) {
                    view.onBookingError();
                }
                if (response.body() != null) {
                    view.onBookingSuccess(response.body().getCardId());
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Log.d(logTag, "onFailure: " + t);

                view.onPaymentError();
            }
        });
    }

    /**
     * Each call replaces the stored query and listener, so stopListening detaches only the most
     * recent seance's listener.
     */
    public void observeSeats(String filmId, String date, String startTime) {
        seatsQuery = FirebaseQueryHelper.getFilmSeancesQuery(filmId, date, startTime);
        seatsListener = FirebaseCreateHelper.listenForSeatsChange(seatsQuery, new FirebaseCallback.OnSeanceSeatsChangedCallback() {
            @Override
            public void onFailure() {
                Log.d(logTag, "onError: ");
            }

            @Override
            public void onSeatChanged(FilmSeances filmSeances, int position) {
                // A null snapshot is skipped. The position from the helper is passed to the view
                // unchanged, together with the places.
                if (filmSeances != null) {
                    view.updatePlaces(filmSeances.getPlaces(), position);
                }

                Log.d(logTag, "onSeatsChanged: ");
            }
        });
    }

    /**
     * The places value is written as given, and there is no callback, so the view only sees the
     * change through the observeSeats listener.
     */
    public void updateSeatStatus(String filmId, String date, String seancePosition, Long places) {
        FirebaseUpdateHelper.updateFilmSeances(filmId, date, seancePosition, places);
    }

    /**
     * With no signed-in user, no listener is attached and stopListening later skips the user
     * removal.
     */
    public void fetchUserInfo() {
        if (Utils.getCurrentUserId() != null) {
            userUid = Utils.getCurrentUserId();
            userListener = FirebaseFetchHelper.listenForUserInfo(userUid,
                    new FirebaseCallback.OnUserInfoFetchCallback() {
                        @Override
                        public void onFailure() {
                            view.onUserFetchError();
                        }

                        @Override
                        public void onParentFetched(Parent parent) {
                            view.setParent(parent);
                        }
                    });
        }
    }

    public void fetchFilmInfo() {
        // With no film id set in Utils, no fetch is made and the view gets no callback.
        if (Utils.getFilmId() != null) {
            FirebaseFetchHelper.fetchFilm(Utils.getFilmId(), new FirebaseCallback.OnFetchFilmCallback() {
                @Override
                public void onFailure() {
                    view.onFilmFetchError();
                }

                @Override
                public void onFilmFetched(Film film) {
                    view.setFilm(film);
                }
            });
        }
    }

    /**
     * Each removal runs only if its observe method ran. Calling this before fetchUserInfo or
     * observeSeats does nothing for that listener.
     */
    public void stopListening() {
        if (seatsListener != null && seatsQuery != null) {
            seatsQuery.removeEventListener(seatsListener);
        }
        if (userListener != null && userUid != null) {
            // Detaches from the node fetchUserInfo listened to, even after that user signed out.
            FirebaseConstants.usersRef.child(userUid).removeEventListener(userListener);
        }
    }
}
