/*
 * Reads cinemas, films, seances, children and parent profiles from the database and hands parsed
 * model objects to the callbacks in FirebaseCallback. Methods taking a Query attach lasting
 * listeners and return them for later removal, while methods taking an id attach single-value
 * listeners that fire once. In every method a cancelled read is turned into onFailure.
 */
package com.pribevio.kidocine.firebase;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.model.cinema_film.Film;
import com.pribevio.kidocine.model.cinema_film.FilmSeances;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirebaseFetchHelper {
    private static final String TAG = FirebaseFetchHelper.class.getSimpleName();

    /**
     * The listener stays attached until removed with the returned listener, and the same list is
     * cleared and refilled on each event. Cancellation calls onFailure.
     */
    public static ValueEventListener fetchChildList(Query query, final FirebaseCallback.OnFetchChildListCallback callback) {
        final List<Child> children = new ArrayList<Child>();
        return
                query.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        children.clear();
                        if (dataSnapshot != null) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                // Each child snapshot is mapped to Child by field name; the node
                                // key itself is not copied into the object.
                                Child child = snapshot.getValue(Child.class);
                                children.add(child);
                                Log.d(TAG, "fetchChildListInfo onDataChange: " +  snapshot );
                            }
                            // The callback also fires for an empty query result, with an empty
                            // list.
                            callback.onChildrenFetched(children);
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });

    }
    /**
     * Attaches a lasting listener and calls onSeancesFetched once per child of the query result,
     * each time with that child's days map. A result with three children yields three calls per
     * event, and a child without days passes null.
     */
    public static ValueEventListener fetchFilmSeances(Query query, final FirebaseCallback.OnFetchFilmSeancesCallback callback) {
        return
                query.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                // GenericTypeIndicator carries the nested generic type, a HashMap
                                // from day key to a list of FilmSeances, which a plain class token
                                // cannot express.
                                HashMap<String, List<FilmSeances>> days = snapshot.child("days")
                                        .getValue(new GenericTypeIndicator<HashMap<String, List<FilmSeances>>>() {
                                        });
                                callback.onSeancesFetched(days);
                            }
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });

    }

    /**
     * Reads the whole cinemas node once and builds a list with one Cinema per child, in the order
     * the snapshot yields them.
     */
    public static void fetchCinemaList(final FirebaseCallback.OnCinemaListFetchCallback callback) {
        final List<Cinema> cinemas = new ArrayList<>();
        FirebaseConstants.cinemasRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Cinema cinema = snapshot.getValue(Cinema.class);
                        // The node key is copied onto the object as its id, so callers can pass it
                        // back as the cinemaId of fetchCinemaInfo or fetchFilmsByCinema.
                        cinema.setCinemaId(snapshot.getKey());
                        Log.d(TAG, "onDataChange: " + cinema + " " + cinema.getAddress());
                        cinemas.add(cinema);
                    }
                    callback.onCinemasFetched(cinemas);
                }else {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, "onCancelled: ");
                callback.onFailure();
            }
        });

    }

    /**
     * Reads cinemas/<cinemaId> once; a missing node reaches onCinemaFetched as null.
     */
    public static void fetchCinemaInfo(String cinemaId, final FirebaseCallback.OnFetchCinemaInfoCallback callback) {
        FirebaseConstants.cinemasRef.child(cinemaId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    Cinema cinema =  dataSnapshot.getValue(Cinema.class);
                    callback.onCinemaFetched(cinema);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    /**
     * Looks films up by their id field rather than by node key, the same query that getFilmQuery
     * builds. It calls onFilmFetched once per match: no match means no call at all, and two films
     * sharing an id mean two calls.
     */
    public static void fetchFilm(String filmId, final FirebaseCallback.OnFetchFilmCallback callback) {
        FirebaseConstants.filmsRef.orderByChild("id").equalTo(filmId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                   for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                       Film film =  snapshot.getValue(Film.class);
                       callback.onFilmFetched(film);
                   }

                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    /**
     * Collects in one read every film whose cinemaId field equals the given id; an unknown cinema
     * yields an empty list, not onFailure.
     */
    public static void fetchFilmsByCinema(String cinemaId, final FirebaseCallback.OnFilmsFetchCallback callback) {
        final List<Film> films = new ArrayList<>();
        FirebaseConstants.filmsRef.orderByChild("cinemaId")
                .equalTo(cinemaId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null) {
                            for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                                Film film =  snapshot.getValue(Film.class);
                                Log.d(TAG, "onDataChange: " + film.getTitle());
                                films.add(film);
                            }
                            callback.onFilmsFetched(films);
                        }else {
                            callback.onFailure();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Reads users/<userId> once, maps it to Parent, then rebuilds its child list from the kidsIds
     * map so the Parent carries Child objects.
     */
    public static void fetchUserInfo(String userId, final FirebaseCallback.OnUserInfoFetchCallback callback){
        final List<Child> children = new ArrayList<Child>();
        FirebaseConstants.usersRef.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    final Parent parent = dataSnapshot.getValue(Parent.class);
                    final DataSnapshot childrenSnapshot = dataSnapshot.child("kidsIds");
                    for (DataSnapshot snapshot : childrenSnapshot.getChildren()) {
                        Child child = snapshot.getValue(Child.class);
                        children.add(child);
                    }
                    // An absent user node maps to null; then neither onParentFetched nor onFailure
                    // is called.
                    if (parent != null) {
                        parent.setChildList(children);
                        callback.onParentFetched(parent);
                    }
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    /**
     * Unlike fetchUserInfo, this lasting listener passes the Parent as mapped, without filling its
     * child list from kidsIds, and passes null if the node is absent.
     */
    public static ValueEventListener listenForUserInfo(String userId, final FirebaseCallback.OnUserInfoFetchCallback callback) {
        return FirebaseConstants.usersRef.child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    final Parent parent = dataSnapshot.getValue(Parent.class);
                    callback.onParentFetched(parent);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }
}
