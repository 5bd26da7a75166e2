/*
 * Feeds film posters to a RecyclerView and reports poster taps to the OnFilmAdapterListener. With
 * more than two films it acts as an endless carousel: getItemCount claims Integer.MAX_VALUE rows.
 * Binding and clicks both map an adapter position back to a film by taking the position modulo the
 * list size, so the films repeat in order. getFilm returns a film by an unwrapped index for
 * callers that track their own selection. setFilms replaces the list and redraws everything.
 */
package com.pribevio.kidocine.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.cinema_film.Film;

import java.util.List;

public class FilmsAdapter extends RecyclerView.Adapter {

  /**
   * Debug tag
   */
  private static final String TAG = "FilmsAdapter";

  /**
   * List of films items
   */
  private List<Film> films;

  /**
   * Context
   */
  private Context context;

  private OnFilmAdapterListener listener;

  public interface OnFilmAdapterListener {

    void onFilmClicked(Film film);

  }

  public FilmsAdapter(Context context, OnFilmAdapterListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createFilmHolder(parent, viewType);

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindFilmHolder((ViewHolder) holder, position);
  }

  public void bindFilmHolder(ViewHolder holder, int position) {
    // Positions are wrapped into the list. With 3 films, position 7 binds film 7 % 3 = 1.
    if (films != null) {
      position = position % films.size();
      Log.d(TAG, "onBindViewHolder: " + position);

      Film film = films.get(position);
      holder.bindFilm(film);
    }
  }

  public void setFilms(List<Film> films) {
    // A null list is accepted, and the adapter then reports zero rows.
    this.films = films;
    notifyDataSetChanged();
  }

  public ViewHolder createFilmHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v = inflater.inflate(R.layout.item_film, parent, false);
    ViewHolder viewHolder = new ViewHolder(v);

    return viewHolder;
  }

  public Film getFilm(int selectedPosition) {
    Log.d(TAG, "getSelectedPositionFilm: " + selectedPosition);
    // RecyclerView.NO_POSITION means no selection. The index is not wrapped here, so callers must
    // pass one already inside the list.
    if (films != null && selectedPosition != RecyclerView.NO_POSITION && films.size() != 0) {
      return films.get(selectedPosition);
    } else {
      return null;
    }
  }

  @Override
  public int getItemCount() {
    // With three or more films the count is effectively unbounded, so scrolling never reaches an
    // end. With one or two films, each row is shown once.
    if (films != null && films.size() > 2) {
      return Integer.MAX_VALUE;
    } else if (films != null) {
      return films.size();
    } else {
      return 0;
    }

  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_film_image)
    ImageView mIvFilmImage;


    public ViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    private void loadImage(Film film) {
      // The image URL string is parsed into a Uri, and the load is sized to 360 by 720 pixels.
      Glide.with(context).load(Uri.parse(film.getImageUrl())).override(360, 720).into(mIvFilmImage);
    }

    public void bindFilm(Film film) {
      loadImage(film);
    }


    @OnClick(R.id.iv_film_image)
    public void onFilmClick() {
      // Uses the same wrap as binding, so a click reports the film the cell actually shows. A tap
      // while the position is unknown (the films just changed) is ignored.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      // For example, with 4 films a tap on adapter position 10 reports film 10 % 4 = 2.
      int position = getAdapterPosition() % films.size();
      Log.d(TAG, "onFilmClick: " + position);
      listener.onFilmClicked(films.get(position));
    }


  }

}
