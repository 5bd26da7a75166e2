/*
 * Shows one film's details, lets the user pick one of its upcoming seances and hands that choice
 * to the host. onCreateView fills the views and starts a Firebase query whose callback feeds
 * showSeances. showSeances rebuilds three parallel lists of future seances, sorted by date key.
 * Either the picker dialog or a re-found earlier choice then calls selectSeance, which sets the
 * selection, the button label and the seat count. onReserverClick checks the selection before
 * forwarding it, and onDestroyView closes the dialog and removes the query listener.
 */
package com.pribevio.kidocine.view.film;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.dialog.SeancePickerDialog;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.firebase.FirebaseQueryHelper;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.FilmSeances;
import com.pribevio.kidocine.model.cinema_film.SelectedSeance;
import com.pribevio.kidocine.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.text.WordUtils;

public class SelectedFilmFragment extends Fragment {
    private static final String logTag = SelectedFilmFragment.class.getSimpleName();

    @BindView(R.id.tv_film_duration)
    TextView mTvFilmDuration;

    @BindView(R.id.tv_film_title)
    TextView mTvFilmTitle;

    @BindView(R.id.tv_free_space)
    TextView mTvFreeSpace;

    @BindView(R.id.tv_film_description)
    TextView mTvFilmDescription;

    @BindView(R.id.iv_film_preview)
    ImageView mIvFilmPreview;

    @BindView(R.id.toolbar)
    RelativeLayout mRlToolbar;

    @BindView(R.id.iv_left_toolbar_icon)
    ImageView mIvBack;

    @BindView(R.id.btn_seances)
    Button mBtnSeances;

    @BindView(R.id.iv_show_more)
    ImageView mIvShowMore;

    @BindView(R.id.iv_seats)
    ImageView mIvSeats;

    /**
     * The three lists stay index-aligned: addSeance appends to all of them or to none, and
     * selectSeance reads the same index from each. Entries in seanceTimes also serve as the key
     * that re-finds a selection after new data arrives.
     */
    private List<String> seanceTimes = new ArrayList<>();
    private List<SelectedSeance> seanceList = new ArrayList<>();
    private List<String> seanceLabels = new ArrayList<>();
    private Film film;
    private Query seancesQuery;
    private ValueEventListener seancesListener;
    private Dialog seancePickerDialog;
    /**
     * selectedTime, selectedSeance and selectedLabel are set together in selectSeance and outlive
     * the view, so a recreated view gets the button label back.
     */
    private String selectedTime;
    private SelectedSeance selectedSeance;
    private OnSelectedFilmFragmentInteractionListener listener;
    private String selectedLabel;
    /**
     * False until the first result or failure arrives; it decides whether a picker click on an
     * empty list shows an error or does nothing.
     */
    private boolean seancesLoaded;

    public SelectedFilmFragment() {
    }

    public static SelectedFilmFragment newInstance(Film film) {
        SelectedFilmFragment fragment = new SelectedFilmFragment();
        Bundle args = new Bundle();
        // This key must match the getSerializable call in onCreate.
        args.putSerializable("ARG_FILM", film);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_film, container, false);
        ButterKnife.bind(this, view);
        bindFilmDetails();
        setupToolbar();
        // A new seance listener is set up each time the view is created. onDestroyView hands it back
        // to the query.
        fetchSeances();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnSelectedFilmFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSelectedFilmFragmentInteractionListener ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, film stays null, and onCreateView reads it without a check.
        if (getArguments() != null) {
            film = (Film) getArguments().getSerializable("ARG_FILM");
            Log.d(logTag, "onCreate: ");
        }
    }


    @OnClick(R.id.iv_left_toolbar_icon)
    public void onBackClick() {
        listener.onBackRequested();
    }

    @OnClick(R.id.btn_play)
    public void onPlayClick() {
        // A missing or blank link makes the play button do nothing.
        if (film.getVideoLink() != null && !film.getVideoLink().trim().isEmpty()) {
            Intent trailerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(film.getVideoLink()));
            startActivity(trailerIntent);
        }
    }

    @OnClick(R.id.btn_reserver)
    public void onReserverClick() {
        // There are three outcomes: a picked seance with places left goes to the host, a picked
        // seance with zero places shows the full-seance error, and no pick shows the selection
        // error.
        if (selectedTime != null && selectedSeance != null
                && selectedSeance.getFilmSeances().getPlaces() != 0) {
            listener.onSeanceReserved(selectedTime, selectedSeance);
        } else if (selectedTime != null && selectedSeance != null
                && selectedSeance.getFilmSeances().getPlaces() == 0) {
            Utils.showToast(getContext(), getString(R.string.error_seance_seats));
        } else {
            Utils.showToast(getContext(), getString(R.string.error_seance_selection));
        }
    }

    @OnClick(R.id.btn_seances)
    public void onSeancePickClick() {
        showSeancePicker();
    }

    @OnClick(R.id.iv_show_more)
    public void onShowMoreClick() {
        RotateAnimation rotate = new RotateAnimation(0, 180, mIvShowMore.getPivotX(),
                mIvShowMore.getPivotY());
        rotate.setDuration(500);
        rotate.setFillEnabled(true);
        // Fill-after holds the arrow at 180 degrees once the text is expanded; the collapse
        // animation ends at 0, which is the resting angle anyway.
        rotate.setFillAfter(true);

        // The current line limit is the toggle's state. Exactly 3 expands to unlimited, and
        // anything else collapses to 3, so a description that starts with another limit collapses
        // on the first tap.
        if (mTvFilmDescription.getMaxLines() == 3) {
            mTvFilmDescription.setMaxLines(Integer.MAX_VALUE);
        } else {
            rotate = new RotateAnimation(180, 0, mIvShowMore.getPivotX(), mIvShowMore.getPivotY());
            rotate.setDuration(500);
            mTvFilmDescription.setMaxLines(3);
        }

        mIvShowMore.setAnimation(rotate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed together with the view, and the query listener is removed so later
        // results don't reach views that no longer exist.
        if (seancePickerDialog != null) {
            seancePickerDialog.dismiss();
        }
        seancePickerDialog = null;
        if (seancesListener != null && seancesQuery != null) {
            seancesQuery.removeEventListener(seancesListener);
        }
    }

    private void bindFilmDetails() {
        // Restores the picked seance's label when the view is recreated; the seat count comes back
        // only when showSeances selects the seance again.
        if (selectedLabel != null) {
            mBtnSeances.setText(selectedLabel);
        }
        String duration = getResources().getString(R.string.film_duration, film.getDuration());
        loadPoster();
        mTvFilmDescription.setText(film.getDescription());
        mTvFilmDuration.setText(duration);
        mTvFilmTitle.setText(film.getTitle());
    }

    private void addSeance(String date, FilmSeances filmSeances) {
        // date is a millisecond timestamp held as a string; Long.valueOf throws if it is not a
        // decimal number.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateLabel = new SimpleDateFormat("dd MMMM", Locale.FRENCH);
        // Only seances whose start, placed on that date by Utils.parseTimeOnDate, is later than
        // the current time are kept.
        if (Utils.parseTimeOnDate(filmSeances.getStart(), Long.valueOf(date)) >
                Calendar.getInstance().getTimeInMillis()) {
            // The time key has the form "start - end dd/MM/yyyy". For example, a start of 14:00
            // and an end of 15:30 give "14:00 - 15:30 " followed by the date.
            String time = filmSeances.getStart() + " - " + filmSeances.getEnd() + " "
                    + format.format(new Date(Long.valueOf(date)));

            // The label is the day number and the capitalised French month name with dots removed,
            // then " à " and the start time.
            String seanceLabel = WordUtils.capitalize(dateLabel.format(new Date(Long.valueOf(date)))).replace(".", "")
                    + " à " + filmSeances.getStart();

            seanceList.add(buildSelectedSeance(date, filmSeances));
            seanceTimes.add(time);
            seanceLabels.add(seanceLabel);
        }
    }


    private void showSeances(HashMap<String, List<FilmSeances>> seances) {
        // All three lists are cleared first because each callback delivers the complete set of
        // seances.
        seanceTimes.clear();
        seanceLabels.clear();
        seanceList.clear();
        if (seances != null && seances.size() != 0) {
            // TreeMap compares the keys as strings, which matches time order only while all
            // timestamps have the same number of digits; "1000" sorts before "999". Seances under
            // one key keep their list order.
            Set<Map.Entry<String, List<FilmSeances>>> sortedEntries = new TreeMap<>(seances)
                    .entrySet();
            for (Map.Entry<String, List<FilmSeances>> entry : sortedEntries) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    addSeance(entry.getKey(), entry.getValue().get(i));
                }
            }
        }

        // A picked seance is taken again from the new data, so its places are current; one no
        // longer listed (past or gone) is dropped and must be picked again.
        int selectedIndex = seanceTimes.indexOf(selectedTime);
        if (selectedIndex != -1) {
            selectSeance(selectedIndex);
        } else {
            selectedSeance = null;
        }

        // Set even when nothing was listed, so a picker click then shows the no-seance error.
        seancesLoaded = true;
    }

    private void showSeancePicker() {
        // An empty list before the first load makes the button do nothing; after a load or a
        // failure it shows the no-seance error.
        if (seanceLabels.size() != 0) {
            seancePickerDialog = SeancePickerDialog.showSeancePickerDialog(getActivity(), seanceLabels,
                    new SeancePickerDialog.OnSeancePickerDialogListener() {
                        @Override
                        public void onSessionSelected(int index) {
                            selectSeance(index);
                        }

                        @Override
                        public void onEmpty() {
                            Utils.showToast(getContext(), getString(R.string.error_seance));
                        }
                    });
        } else if (seanceLabels.size() == 0 && seancesLoaded) {
            Utils.showToast(getContext(), getString(R.string.error_seance));
        }
    }

    private void loadPoster() {
        // Decodes the poster at 360 by 720 pixels instead of at its full size.
        Glide.with(getContext())
                .load(Uri.parse(film.getImageUrl())).override(360,
                720).into(mIvFilmPreview);
    }

    private void showSeatsInfo() {
        if (selectedSeance != null && selectedSeance.getFilmSeances() != null) {
            // The int value chooses the plural form and the Number itself fills in the count, so 1
            // gives the singular string and 4 the plural.
            String placesAmount = getResources().getQuantityString(R.plurals.places,
                    selectedSeance.getFilmSeances().getPlaces().intValue(),
                    selectedSeance.getFilmSeances().getPlaces());
            mTvFreeSpace.setText(placesAmount);
            mIvSeats.setVisibility(View.VISIBLE);
        }
    }

    private void fetchSeances() {
        // Without a film id no query is made and seancesLoaded stays false, so the picker button
        // stays silent. A failed fetch sets it, so a click shows the loading error.
        if (film != null && film.getId() != null) {
            seancesQuery = FirebaseQueryHelper.getFilmQuery(film.getId());
            // The returned listener is kept so that onDestroyView can detach it from the query.
            seancesListener = FirebaseFetchHelper.fetchFilmSeances(seancesQuery, new
                    FirebaseCallback.OnFetchFilmSeancesCallback() {
                        @Override
                        public void onFailure() {
                            // Counts as loaded, so a picker click with nothing listed shows the
                            // loading error.
                            seancesLoaded = true;
                        }

                        @Override
                        public void onSeancesFetched(HashMap<String, List<FilmSeances>> seances) {
                            showSeances(seances);
                        }
                    });
        }
    }

    /**
     * Pairs the raw date key with its seance so the host receives both.
     */
    private SelectedSeance buildSelectedSeance(String dateTimestamp, FilmSeances filmSeances) {
        SelectedSeance selectedSeance = new SelectedSeance();
        selectedSeance.setDateTimestamp(dateTimestamp);
        selectedSeance.setFilmSeances(filmSeances);
        return selectedSeance;
    }

    private void setupToolbar() {
        mIvBack.setImageResource(R.drawable.ic_arrow_back);
        mRlToolbar.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * index must be valid in all three lists. Callers pass either a dialog choice over
     * seanceLabels or an indexOf result over seanceTimes.
     */
    private void selectSeance(int index) {
        selectedTime = seanceTimes.get(index);
        selectedSeance = seanceList.get(index);
        selectedLabel = seanceLabels.get(index);
        mBtnSeances.setText(selectedLabel);

        Log.d(logTag, "onClick select: " + selectedTime);

        showSeatsInfo();
    }

    /**
     * Implemented by the host activity; onSeanceReserved receives the time key built in addSeance
     * together with the seance.
     */
    public interface OnSelectedFilmFragmentInteractionListener {
        void onSeanceReserved(String seanceTime, SelectedSeance seance);

        void onBackRequested();
    }
}
