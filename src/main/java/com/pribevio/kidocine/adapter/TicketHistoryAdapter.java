/*
 * Renders booking history as ticket cards and reports card taps to the
 * OnTicketHistoryAdapterClickListener. The booking list comes in through the constructor, and both
 * binding and click handling read it. For each card, bind copies the cinema name, the address and
 * the film title, loads the poster and counts the booked children. It then styles the card as
 * upcoming or past by comparing the showing time with now.
 */
package com.pribevio.kidocine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.payment_booking.Booking;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.utils.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

public class TicketHistoryAdapter extends RecyclerView.Adapter {

  private List<Booking> bookings;

  private OnTicketHistoryAdapterClickListener listener;

  private Context context;

  public TicketHistoryAdapter(List<Booking> bookings, Context context, OnTicketHistoryAdapterClickListener listener) {
    this.bookings = bookings;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createBookingHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindBookingHolder((ViewHolder) holder, position);
  }

  public void bindBookingHolder(ViewHolder holder, int position) {
    Booking booking = bookings.get(position);
    holder.bind(booking);
  }

  public ViewHolder createBookingHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v = inflater.inflate(R.layout.item_history_ticket, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public int getItemCount() {
    // Reads the constructor list directly with no null check, so that list must be non-null.
    return bookings.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_ticket_cinema_name)
    TextView mTvCinemaName;

    @BindView(R.id.tv_ticket_film_title)
    TextView mTvFilmTitle;

    @BindView(R.id.tv_ticket_location)
    TextView mTvCinemaLocation;

    @BindView(R.id.tv_ticket_seance)
    TextView mTvSeances;

    @BindView(R.id.iv_ticket_film_image)
    ImageView mIvFilmImage;

    @BindView(R.id.tv_ticket_seats)
    TextView mTvSeats;

    @BindView(R.id.rl_ticket)
    RelativeLayout mRlTickets;

    @BindView(R.id.tv_ticket_terminee)
    TextView mTvTicketState;

    public ViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void loadFilmImage(Film film) {
      // Falls back to img_wall, cancelling any pending load, when the film, its URL or the URL
      // text is missing.
      if (film != null && film.getImageUrl() != null && !film.getImageUrl().isEmpty())
        Glide.with(context).load(film.getImageUrl()).override(360, 720).into(mIvFilmImage);
      else {
        Glide.clear(mIvFilmImage);
        mIvFilmImage.setImageResource(R.drawable.img_wall);
      }
    }

    /**
     * The seat count is the number of entries in the kids map. A null map counts as 0.
     */
    private void showSeatCount(Map<String, Child> kids) {
      mTvSeats.setText(String.valueOf(kids != null ? kids.size() : 0));
    }

    private void showBookingDetails(Booking booking) {
      // The calendar uses the French locale, and the month name is requested in French whatever
      // the device locale is.
      Calendar cal = new GregorianCalendar(Locale.FRENCH);
      cal.setTimeInMillis(booking.getDate());
      // The label is the day of month, then the capitalised full month name, then the schedule
      // with every hyphen turned into an a. For example, day 5, month mars and schedule 14h-16h
      // give 5 Mars 14ha16h.
      String date = String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + " " +
          WordUtils.capitalize(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.FRENCH)) + " " +
          booking.getSchedule().replaceAll("-", "a");
      mTvSeances.setText(date);

      // The value from Utils.parseTimeOnDate for the schedule and booking date is compared with
      // the current time in milliseconds.
      long time = Utils.parseTimeOnDate(booking.getSchedule(), booking.getDate());
      // A time strictly later than now gets the active background, the accent colour and the actif
      // label. Equal or earlier gets the not-active background, the toolbar text colour and the
      // disparu label. Both branches set all three, so a recycled card never keeps the other
      // state's look.
      if (time > Calendar.getInstance().getTimeInMillis()) {
        mRlTickets.setBackgroundResource(R.drawable.img_ticket_history);
        mTvSeances.setTextColor(context.getResources().getColor(R.color.color_accent_light));
        mTvTicketState.setText(context.getString(R.string.actif));
      } else {
        mRlTickets.setBackgroundResource(R.drawable.img_ticket_not_active);
        mTvSeances.setTextColor(context.getResources().getColor(R.color.color_text_toolbar));
        mTvTicketState.setText(context.getString(R.string.disparu));
      }
    }

    public void bind(Booking booking) {
      Cinema cinema = booking.getCinema();
      // The booking must have a cinema, whose address and name fill the two location fields.
      mTvCinemaLocation.setText(cinema.getAddress());
      mTvCinemaName.setText(cinema.getName());
      mTvFilmTitle.setText(booking.getFilmTitle());
      // The poster comes from the booking's film but the title from the booking itself, so a
      // booking without a film still shows its title.
      loadFilmImage(booking.getFilm());
      showSeatCount(booking.getKids());
      showBookingDetails(booking);
    }

    @OnClick(R.id.rl_ticket)
    public void onTicketClick() {
      // Reports the booking at the holder's current adapter position; a tap while it is unknown
      // (the list being updated) is ignored.
      if (getAdapterPosition() != RecyclerView.NO_POSITION)
        listener.onTicketClicked(bookings.get(getAdapterPosition()));
    }
  }


  /**
   * Implemented by the caller; onTicketClicked receives the booking of the tapped card.
   */
  public interface OnTicketHistoryAdapterClickListener {
    void onTicketClicked(Booking booking);
  }
}
