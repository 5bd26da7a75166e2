/*
 * Shows the films of one cinema in a horizontal, snapping carousel and keeps the title and
 * duration of the centred film in the text views below it. The cinema comes in through the
 * newInstance arguments, which onCreate reads. onCreateView then binds the views, builds the list
 * and starts a single fetch through the presenter, which reports back through showFilms. The
 * initial load and each settled scroll call showFilm, which turns a list position into a film
 * index and stores it in selectedPosition, so a recreated view shows the same film. Film taps and
 * toolbar clicks are forwarded to the host activity's listener.
 */
package com.pribevio.kidocine.view.film;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.adapter.FilmsAdapter;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.presenter.film.FilmListPresenterImpl;

import java.util.List;

public class FilmListFragment extends Fragment implements FilmListView {

    private static final String logTag = FilmListFragment.class.getSimpleName();

    @BindView(R.id.rv_film_list)
    RecyclerView mRvFilmList;

    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;

    @BindView(R.id.tv_cinema_location)
    TextView mTvCinemaLocation;

    @BindView(R.id.tv_cinema_name)
    TextView mTvCinemaName;

    @BindView(R.id.tv_film_duration)
    TextView mTvFilmDuration;

    @BindView(R.id.iv_left_toolbar_icon)
    ImageView mIvLeftToolbarImage;

    @BindView(R.id.iv_right_toolbar_icon)
    ImageView mIvRightToolbarImage;

    @BindView(R.id.tv_film_title)
    TextView mTvFilmTitle;

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;

    @BindView(R.id.iv_time_icon)
    ImageView mIvTimeIcon;

    @BindView(R.id.tv_no_films)
    TextView mTvNoFilms;

    /**
     * Created once per fragment instance and kept when the view is recreated, so films already
     * loaded stay in it.
     */
    private FilmsAdapter adapter;
    private OnFilmListFragmentInteractionListener listener;
    private FilmListPresenterImpl presenter;
    private Cinema cinema;
    /**
     * Last non-empty result, null until the first showFilms; its size is the modulus that turns
     * carousel positions into film indexes.
     */
    private List<Film> films;
    /**
     * Index of the film shown last, already reduced to the list size; starts at 0.
     */
    private int selectedPosition;
    /**
     * Replaced each time the view is created, because it belongs to that view's RecyclerView.
     */
    private LinearLayoutManager layoutManager;

    public FilmListFragment() {
        // Required empty public constructor
    }

    /**
     * The cinema is stored under ARG_CINEMA and read back in onCreate; creating the fragment any
     * other way leaves cinema null, and onCreateView reads it without a check.
     */
    public static FilmListFragment newInstance(Cinema cinema) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_CINEMA", cinema);
        FilmListFragment fragment = new FilmListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_film_list, container, false);
        // Binding must come first, because every setup step below uses the bound views.
        ButterKnife.bind(this, view);

        // setupRecyclerView runs before showFilm because showFilm asks the adapter for the film.
        setupRecyclerView();
        setupToolbar();
        updateCinemaInfo();
        showFilm(selectedPosition);
        // The presenter lives as long as the fragment instance, so when only the view is recreated
        // no second fetch starts and the films already in the adapter are reused.
        if (presenter == null) {
            mProgressBar.setVisibility(View.VISIBLE);
            presenter = new FilmListPresenterImpl(this);
            presenter.fetchFilms(cinema.getCinemaId());
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement the listener; otherwise attaching fails with a
        // ClassCastException that names the context.
        try {
            listener = (OnFilmListFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFilmListFragmentInteractionListener");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @OnClick(R.id.iv_right_toolbar_icon)
    public void onCancelClick() {
        listener.onCancelRequested();
    }

    @OnClick(R.id.iv_left_toolbar_icon)
    public void onMenuClick() {
        listener.onMenuRequested();
    }

    @Override
    public void showFilms(List<Film> films) {
        // A null result and an empty result are handled alike: the spinner is hidden and the
        // no-films text is shown.
        if (films != null && films.size() != 0) {
            mProgressBar.setVisibility(View.GONE);
            mTvNoFilms.setVisibility(View.GONE);
            this.films = films;
            adapter.setFilms(films);
            // Integer.MAX_VALUE / 2 is 1073741823. As a film position it reduces modulo the list
            // size, e.g. to 0 with 7 films, since 7 × 153391689 = 1073741823, or to 3 with 5.
            layoutManager.scrollToPosition(Integer.MAX_VALUE / 2);
            // Shows film 1073741823 % size at once; the one-step smooth scroll below then ends in
            // the idle state, where the scroll listener shows whichever film is fully visible.
            showFilm(Integer.MAX_VALUE / 2);
            mRvFilmList.smoothScrollToPosition(Integer.MAX_VALUE / 2 + 1);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTvNoFilms.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmptyResult() {
    }

    private void setupRecyclerView() {
        if (adapter == null) {
            adapter = new FilmsAdapter(getContext(), new FilmsAdapter.OnFilmAdapterListener() {
                @Override
                public void onFilmClicked(Film film) {
                    listener.onFilmSelected(film);
                }
            });
        }

        // The layout manager is vertical by default, so the orientation is set right after it is
        // built.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Snaps each fling so that one item comes to rest in the centre.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRvFilmList);

        mRvFilmList.setLayoutManager(layoutManager);

        mRvFilmList.setAdapter(adapter);

        addScrollListener();
    }

    private void addScrollListener() {
        mRvFilmList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Read only once scrolling stops. With no item fully visible this is
                    // NO_POSITION, which showFilm passes on unreduced.
                    int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    showFilm(firstItemPosition);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void setupToolbar() {
        mIvRightToolbarImage.setImageResource(R.drawable.ic_cancel_grey);
        mTvToolbarTitle.setText(R.string.film_list_screen_title);
        mIvLeftToolbarImage.setImageResource(R.drawable.ic_menu);
    }

    private void readArguments() {
        if (getArguments() != null) {
            cinema = (Cinema) getArguments().getSerializable("ARG_CINEMA");
        }
    }

    private void showFilm(int position) {
        // Reducing needs a loaded, non-empty list; before the load, or with NO_POSITION, the
        // position goes to the adapter unchanged. Example: position 12 with 5 films gives index 2.
        if (position != RecyclerView.NO_POSITION && films != null && films.size() != 0) {
            position = position % films.size();
        }
        Film film = adapter.getFilm(position);
        // The adapter may return null, and getResources needs an attached fragment, so both are
        // checked; only then does selectedPosition change.
        if (film != null && isAdded()) {
            String duration = getResources().getString(R.string.film_duration, film.getDuration());
            mIvTimeIcon.setVisibility(View.VISIBLE);
            mTvFilmTitle.setText(film.getTitle());
            mTvFilmDuration.setText(duration);
            selectedPosition = position;
        }
    }

    private void updateCinemaInfo() {
        mTvCinemaName.setText(cinema.getName());
        mTvCinemaLocation.setText(cinema.getAddress());
    }

    /**
     * Implemented by the host activity. Its calls come from film taps in the adapter and from the
     * two toolbar icons.
     */
    public interface OnFilmListFragmentInteractionListener {
        void onFilmSelected(Film film);

        void onCancelRequested();

        void onMenuRequested();
    }
}
