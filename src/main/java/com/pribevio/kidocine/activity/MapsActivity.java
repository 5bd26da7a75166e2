/*
 * Lets the user pick a cinema by name. onCreate binds the views, wires the search field, then
 * fetches the cinema list, which feeds both the suggestion adapter and the cinemas field. A chosen
 * suggestion is matched back to its Cinema by name and kept in selectedCinema. Tapping the info
 * panel saves that cinema and passes it to HomeActivity, and this activity finishes once it has
 * handed over.
 */
package com.pribevio.kidocine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.firebase.FirebaseCallback;
import com.pribevio.kidocine.firebase.FirebaseFetchHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Cinema choice: the search field suggests the cinemas' names, the chosen one is shown in the info
 * panel, and a tap on the panel stores it and opens HomeActivity on it.
 */
public class MapsActivity extends AppCompatActivity {

  @BindView(R.id.rl_cinema_info) RelativeLayout mRlCinemaInfo;
  @BindView(R.id.tv_cinema_name) TextView mTvCinemaName;
  @BindView(R.id.tv_cinema_address) TextView mTvCinemaAddress;
  @BindView(R.id.et_search_cinema) AutoCompleteTextView mEtSearchCinema;
  @BindView(R.id.gifiv_loading) GifImageView mGifIvLoading;

  /**
   * Empty until the fetch returns. No adapter is set before then, so no suggestion can be picked.
   */
  private List<Cinema> cinemas = new ArrayList<>();
  private Cinema selectedCinema;

  private void loadCinemas() {
    // The loading gif is hidden on both outcomes. On failure the field never gets an adapter and
    // offers no suggestions.
    mGifIvLoading.setVisibility(View.VISIBLE);
    FirebaseFetchHelper.fetchCinemaList(new FirebaseCallback.OnCinemaListFetchCallback() {
      @Override public void onCinemasFetched(List<Cinema> cinemaList) {
        mGifIvLoading.setVisibility(View.GONE);
        cinemas = cinemaList;
        // One name per cinema, in the same order as cinemaList; duplicate names are kept.
        List<String> names = new ArrayList<>();
        for (Cinema cinema : cinemaList) {
          names.add(cinema.getName());
        }
        mEtSearchCinema.setAdapter(new ArrayAdapter<>(MapsActivity.this,
            android.R.layout.simple_dropdown_item_1line, names));
      }

      @Override public void onFailure() {
        mGifIvLoading.setVisibility(View.GONE);
      }
    });
  }

  private void setupSearch() {
    // Suggestions open after a single typed character.
    mEtSearchCinema.setThreshold(1);
    mEtSearchCinema.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The suggestions are filtered, so the cinema is found by the chosen name.
        String name = (String) mEtSearchCinema.getAdapter().getItem(position);
        // There is no break. With two cinemas of the same name, each one is shown in turn and the
        // last one stays selected.
        for (Cinema cinema : cinemas) {
          if (cinema.getName().equals(name)) {
            showCinemaInfo(cinema);
          }
        }
      }
    });
  }

  /**
   * Sets selectedCinema, which the panel click depends on, before the panel becomes visible, then
   * hides the keyboard.
   */
  private void showCinemaInfo(Cinema cinema) {
    selectedCinema = cinema;
    mTvCinemaName.setText(cinema.getName());
    mTvCinemaAddress.setText(cinema.getAddress());
    mRlCinemaInfo.setVisibility(View.VISIBLE);
    Utils.hideKeyboard(this);
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * The panel shows only once a cinema is chosen, so selectedCinema is set here.
   */
  @OnClick(R.id.rl_cinema_info) public void onCinemaInfoClick() {
    // The choice is stored both in preferences and in Utils before leaving. HomeActivity also
    // receives the object itself as EXTRA_CINEMA.
    PreferenceManager.setSelectedCinema(this, selectedCinema);
    Utils.setCinemaId(selectedCinema.getCinemaId());
    Intent intent = new Intent(this, HomeActivity.class);
    intent.putExtra("EXTRA_CINEMA", selectedCinema);
    startActivity(intent);
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maps);
    ButterKnife.bind(this);
    // ButterKnife.bind must run first, because both helpers use the bound views.
    setupSearch();
    loadCinemas();
  }
}
