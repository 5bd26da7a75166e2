/*
 * Shows one booking. newInstance stores the Booking as a serializable argument, onCreate reads it
 * back, and onCreateView binds the views with ButterKnife and fills them through showBooking. The
 * close icon's click goes to the host, captured in onAttach as the listener interface. onAttach
 * and onCreate run before onCreateView, so the listener and the booking are both set when
 * showBooking runs, as long as the fragment was built through newInstance.
 */
package com.pribevio.kidocine.view.ticket;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.adapter.ChildTicketAdapter;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.users.Child;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

/**
 * One ticket: film, cinema, seance, seats and the children it was bought for. The host must
 * implement OnSelectedTicketFragmentInteractionListener, or attaching throws.
 */
public class SelectedTicketFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the booking and onCreate reads it back.
     */
    private static final String ARG_BOOKING = "ARG_BOOKING";

    @BindView(R.id.tv_film_title) TextView mTvFilmTitle;
    @BindView(R.id.tv_cinema_name) TextView mTvCinemaName;
    @BindView(R.id.tv_cinema_address) TextView mTvCinemaAddress;
    @BindView(R.id.tv_seance) TextView mTvSeance;
    @BindView(R.id.tv_seats) TextView mTvSeats;
    @BindView(R.id.iv_film_image) ImageView mIvFilmImage;
    @BindView(R.id.rv_ticket_children) RecyclerView mRvChildren;

    /**
     * Set in onAttach from the host context; onCloseClick calls it without a null check.
     */
    private OnSelectedTicketFragmentInteractionListener listener;
    /**
     * Read from the arguments in onCreate; it stays null when no arguments were set.
     */
    private Booking booking;

    /**
     * The empty public constructor lets the framework recreate the fragment; data travels in
     * newInstance's arguments so it survives recreation.
     */
    public SelectedTicketFragment() {
    }

    public static SelectedTicketFragment newInstance(Booking booking) {
        SelectedTicketFragment fragment = new SelectedTicketFragment();
        Bundle args = new Bundle();
        // The Booking must be Serializable to go into the bundle, which the framework keeps across
        // fragment recreation.
        args.putSerializable(ARG_BOOKING, booking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time rather than at the first close click.
            listener = (OnSelectedTicketFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the context's description so the message names the host that lacks the
            // interface.
            throw new ClassCastException(context.toString() + " must implement OnSelectedTicketFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was not made through newInstance.
        if (getArguments() != null) {
            booking = (Booking) getArguments().getSerializable(ARG_BOOKING);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_ticket, container, false);
        // Binding must come before showBooking, which writes to the bound fields.
        ButterKnife.bind(this, view);
        showBooking();
        return view;
    }

    /**
     * The seance reads like "12 Mars, 14:00 - 15:30"; the seats are the booked children.
     */
    private void showBooking() {
        mTvFilmTitle.setText(booking.getFilmTitle());
        // Without a cinema, both cinema fields keep the layout's text.
        if (booking.getCinema() != null) {
            mTvCinemaName.setText(booking.getCinema().getName());
            mTvCinemaAddress.setText(booking.getCinema().getAddress());
        }
        // Locale.FRENCH yields lowercase month names such as "mars"; WordUtils.capitalize then
        // uppercases the first letter of each word and leaves the day digits as they are.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM", Locale.FRENCH);
        mTvSeance.setText(WordUtils.capitalize(format.format(new Date(booking.getDate()))) + ", " + booking.getSchedule());

        // Kids is a map, and only its values are shown, in the map's iteration order; a null map
        // gives an empty list and a seat count of 0.
        List<Child> children = new ArrayList<>();
        if (booking.getKids() != null) {
            children.addAll(booking.getKids().values());
        }
        mTvSeats.setText(String.valueOf(children.size()));

        // A missing film, a null URL or an empty URL all fall back to the bundled img_wall
        // drawable.
        if (booking.getFilm() != null && booking.getFilm().getImageUrl() != null && !booking.getFilm().getImageUrl().isEmpty()) {
            // Glide loads asynchronously and resizes the image to 360 by 720 pixels before setting
            // it.
            Glide.with(getContext()).load(booking.getFilm().getImageUrl()).override(360, 720).into(mIvFilmImage);
        } else {
            mIvFilmImage.setImageResource(R.drawable.img_wall);
        }

        mRvChildren.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the same list whose size was shown as the seat count.
        mRvChildren.setAdapter(new ChildTicketAdapter(getContext(), children));
    }

    /**
     * The view binding calls this through a debouncing listener, so repeated taps collapse into
     * one call.
     */
    @OnClick(R.id.iv_close_ticket) public void onCloseClick() {
        listener.onSelectedTicketClosed();
    }

    public interface OnSelectedTicketFragmentInteractionListener {
        void onSelectedTicketClosed();
    }
}
