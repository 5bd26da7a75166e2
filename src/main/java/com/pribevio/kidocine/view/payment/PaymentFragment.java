/*
 * Builds a booking from the fragment arguments plus data the presenter fetches, and pays for it
 * with a saved card. onCreate decodes the seance and the children. onCreateView binds the views,
 * draws what is already known, then starts the presenter's fetches, whose results arrive through
 * the PaymentView setters. A tapped card builds the booking once cinema, film and parent are set.
 * On success the free-place count is written back and the host takes over; the seat observation
 * ends with the view.
 */
package com.pribevio.kidocine.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.adapter.CardAdapter;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.SelectedSeance;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.payment_booking.CardInfoStripe;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.presenter.payment.PaymentPresenterImpl;
import com.pribevio.kidocine.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Payment screen: shows the order (film, cinema, seance, children, places, total) and the parent's
 * saved cards; a tapped card pays for the booking. The seance's free places are observed while the
 * view exists, and lowered by the number of children once the payment went through.
 */
public class PaymentFragment extends Fragment implements PaymentView {

    private static final String LOG_TAG = PaymentFragment.class.getSimpleName();

    /**
     * Argument keys: the children travel as a JSON string, the seance as a Serializable.
     */
    private static final String ARG_CHILD_LIST_JSON = "ARG_CHILD_LIST_JSON";
    private static final String ARG_SELECTED_SEANCE_MODEL = "ARG_SELECTED_SEANCE_MODEL";

    @BindView(R.id.rv_cards) RecyclerView mRvCards;

    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
    @BindView(R.id.iv_left_toolbar_icon) ImageView mIvBack;

    @BindView(R.id.tv_film_title) TextView mTvFilmTitle;
    @BindView(R.id.tv_cinema_name) TextView mTvCinemaName;
    @BindView(R.id.tv_cinema_address) TextView mTvCinemaAddress;
    @BindView(R.id.tv_seance) TextView mTvSeance;
    @BindView(R.id.tv_children) TextView mTvChildren;
    @BindView(R.id.tv_seats) TextView mTvSeats;
    @BindView(R.id.tv_price_total) TextView mTvPrice;

    /**
     * Stays empty when the JSON is missing or decodes to null. The order then shows no children,
     * zero seats and a zero total.
     */
    private List<Child> childList = new ArrayList<>();
    /**
     * The adapter is given this same list, so it is cleared and refilled in place, never replaced.
     */
    private List<CardInfoStripe> cards = new ArrayList<>();

    private OnPaymentFragmentInteractionListener listener;
    private PaymentPresenterImpl presenter;
    private CardAdapter cardAdapter;
    private SelectedSeance selectedSeance;

    /**
     * Set by the presenter callbacks; each stays null until its fetch delivers.
     */
    private Cinema cinema;
    private Film film;
    private Parent parent;

    /**
     * Free places of the seance and its key under the seance date, both from updatePlaces; null
     * until the first delivery.
     */
    private Long freePlaces;
    /**
     * Only read when freePlaces is set, so its starting 0 is never sent.
     */
    private int seancePosition;

    public PaymentFragment() {
    }

    /**
     * childListJson is the children list as ReservationFragment writes it with Gson.
     */
    public static Fragment newInstance(String childListJson, SelectedSeance selectedSeance) {
        Fragment f = new PaymentFragment();

        Bundle args = new Bundle();
        args.putString(ARG_CHILD_LIST_JSON, childListJson);
        args.putSerializable(ARG_SELECTED_SEANCE_MODEL, selectedSeance);
        f.setArguments(args);

        return f;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnPaymentFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the host, so a host that lacks the interface fails at
            // attach, not on its first click.
            throw new ClassCastException(context.toString() + " must implement OnPaymentFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.selectedSeance = (SelectedSeance) getArguments().getSerializable(ARG_SELECTED_SEANCE_MODEL);
            // The TypeToken keeps the List<Child> element type, which Gson needs in order to build
            // Child objects.
            List<Child> children = new Gson().fromJson(getArguments().getString(ARG_CHILD_LIST_JSON),
                    new TypeToken<List<Child>>() {
                    }.getType());
            if (children != null) {
                childList = children;
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment, container, false);
        ButterKnife.bind(this, v);

        setupToolbar();
        setupCardRecycler();
        // showOrder runs before any fetch, so the total first shows 0 and setFilm redraws it when
        // the price arrives.
        showOrder();

        this.presenter = new PaymentPresenterImpl(this);
        presenter.fetchCinemaInfo();
        presenter.fetchFilmInfo();
        presenter.fetchUserInfo();
        presenter.fetchCardList(Utils.getCurrentUserId());
        // Seats are observed only when the seance and its times came in. Without that, freePlaces
        // stays null and no seat update follows a payment.
        if (selectedSeance != null && selectedSeance.getFilmSeances() != null) {
            presenter.observeSeats(Utils.getFilmId(), selectedSeance.getDateTimestamp(),
                    selectedSeance.getFilmSeances().getStart());
        }

        return v;
    }

    private void setupToolbar() {
        mTvToolbarTitle.setText(R.string.payment);
        mIvBack.setImageResource(R.drawable.ic_arrow_back_gray);
    }

    private void setupCardRecycler() {
        mRvCards.setLayoutManager(new LinearLayoutManager(getContext()));
        cardAdapter = new CardAdapter(cards, new CardAdapter.OnCardAdapterClickListener() {
            // A tap on any card starts the payment at once; this screen has no confirmation step.
            @Override public void onCardClicked(CardInfoStripe card, int position) {
                pay(card);
            }
        });
        mRvCards.setAdapter(cardAdapter);
    }

    /**
     * Seance as "Lundi 12 Mars, 14:00 - 15:30", one line per child, the seat count (one per child)
     * and the total, rounded to cents, once the film's price is known.
     */
    private void showOrder() {
        if (selectedSeance != null && selectedSeance.getFilmSeances() != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM", Locale.FRENCH);
            // The timestamp string is parsed as epoch milliseconds, and the French day and month
            // names are capitalized word by word.
            mTvSeance.setText(WordUtils.capitalize(format.format(new Date(Long.valueOf(selectedSeance.getDateTimestamp()))))
                    + ", " + getSchedule());
        }

        StringBuilder children = new StringBuilder();
        for (Child child : childList) {
            // A newline goes only between entries, so the text has no trailing line break.
            if (children.length() != 0) children.append("\n");
            children.append(String.format(getString(R.string.child_age_string), child.getLastName(), child.getAge()));
        }
        mTvChildren.setText(children.toString());
        mTvSeats.setText(String.valueOf(childList.size()));
        mTvPrice.setText(String.valueOf(getTotal()));
    }

    private String getSchedule() {
        return selectedSeance.getFilmSeances().getStart() + " - " + selectedSeance.getFilmSeances().getEnd();
    }

    private double getTotal() {
        if (film == null) return 0;
        // Scaling by 100 around Math.round keeps two decimals: price 4.99 with 3 children gives
        // round(1497.0) / 100 = 14.97.
        return Math.round(film.getPrice() * childList.size() * 100d) / 100d;
    }

    /**
     * The booking carries everything the tickets screens read back. The saved card goes as the
     * card id with the regular-card flag; no card token exists for it.
     */
    private Booking buildBooking() {
        // Keys are the ids as strings. The same ids, comma-joined, also go in kidsIds, so ids 4
        // and 9 give "4,9".
        Map<String, Child> kids = new HashMap<>();
        StringBuilder kidsIds = new StringBuilder();
        for (Child child : childList) {
            kids.put(String.valueOf(child.getId()), child);
            if (kidsIds.length() != 0) kidsIds.append(",");
            kidsIds.append(child.getId());
        }

        // The lines below read film, selectedSeance with its FilmSeances, and parent, so all of
        // them must be set before this is called.
        Booking booking = new Booking();
        booking.setBookingId(Utils.generateTimeHash());
        booking.setBookingDate(Calendar.getInstance().getTimeInMillis());
        booking.setCinema(cinema);
        booking.setFilm(film);
        booking.setFilmTitle(film.getTitle());
        booking.setDate(Long.valueOf(selectedSeance.getDateTimestamp()));
        booking.setSchedule(getSchedule());
        booking.setAnimator(selectedSeance.getFilmSeances().getSelectedAnimator());
        booking.setKids(kids);
        booking.setKidsIds(kidsIds.toString());
        booking.setPlaces((long) childList.size());
        booking.setPrice(getTotal());
        booking.setUser(parent);
        booking.setUserId(parent.getId());
        booking.setUserName(parent.getFirstName() + " " + parent.getLastName());
        booking.setPhone(parent.getPhone());
        return booking;
    }

    private void pay(CardInfoStripe card) {
        // The order is complete only once the film and the parent have arrived.
        if (film == null || parent == null || selectedSeance == null) return;
        // The outcome comes back later through the PaymentView callbacks.
        presenter.bookFilm(null, Utils.getCurrentUserId(), buildBooking(), true, card.getCardID());
    }

    @OnClick(R.id.iv_left_toolbar_icon) public void onBackClick() {
        listener.onBackRequested();
    }

    @Override public void setCinema(Cinema cinema) {
        // A null cinema leaves the field and the text views as they were.
        if (cinema != null) {
            this.cinema = cinema;
            mTvCinemaName.setText(cinema.getName());
            mTvCinemaAddress.setText(cinema.getAddress());
        }
    }

    @Override public void setFilm(Film film) {
        if (film != null) {
            this.film = film;
            mTvFilmTitle.setText(film.getTitle());
            // The total depends on the price, so it is redrawn here: 6.0 per seat with 2 children
            // shows 12.0.
            mTvPrice.setText(String.valueOf(getTotal()));
        }
    }

    @Override public void setParent(Parent parent) {
        // Stored even when null, and pay books nothing while it is null.
        this.parent = parent;
    }

    @Override public void onCardListFetched(List<CardInfoStripe> cards) {
        this.cards.clear();
        // A null list is treated as empty.
        if (cards != null) {
            this.cards.addAll(cards);
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Lowers the seance's free places by the seats just paid for, then hands over to the tickets.
     */
    @Override public void onBookingSuccess(String cardId) {
        Log.d(LOG_TAG, "onBookingSuccess: " + cardId);
        // Skipped when no seat count was ever delivered. With 5 free places and 2 children, 3 is
        // written under the seance's position.
        if (freePlaces != null) {
            presenter.updateSeatStatus(Utils.getFilmId(), selectedSeance.getDateTimestamp(),
                    String.valueOf(seancePosition), freePlaces - childList.size());
        }
        listener.onPaymentRetry(parent.getId());
    }

    @Override public void updatePlaces(Long places, int position) {
        // Runs on each delivery from the seat observation, so a later success subtracts from the
        // latest count.
        this.freePlaces = places;
        this.seancePosition = position;
    }

    /**
     * Booking and payment failures show the same toast.
     */
    @Override public void onBookingError() {
        Utils.showToast(getContext(), getString(R.string.error_payment));
    }

    @Override public void onPaymentError() {
        Utils.showToast(getContext(), getString(R.string.error_payment));
    }

    /**
     * These fetch failures are only logged. The matching field stays null, so pay does nothing if
     * the film or the parent never arrives.
     */
    @Override public void onCardListError() {
        Log.d(LOG_TAG, "onCardListError: ");
    }

    @Override public void onCinemaFetchError() {
        Log.d(LOG_TAG, "onCinemaFetchError: ");
    }

    @Override public void onFilmFetchError() {
        Log.d(LOG_TAG, "onFilmFetchError: ");
    }

    @Override public void onUserFetchError() {
        Log.d(LOG_TAG, "onUserFetchError: ");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Ends the seat observation started in onCreateView; if the view is created again, a new
        // presenter starts a new one.
        presenter.stopListening();
    }

    /**
     * Host contract, checked in onAttach.
     */
    public interface OnPaymentFragmentInteractionListener {
        void onPaymentRetry(int userId);

        void onBackRequested();
    }
}
