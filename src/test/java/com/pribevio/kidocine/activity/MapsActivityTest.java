/*
 * Checks MapsActivity end to end against the database's data file. After loading, the search
 * field's adapter holds every cinema and typing filters it. Picking a suggestion shows that
 * cinema's card. Tapping the card stores the choice in preferences and in Utils and starts
 * HomeActivity with the cinema as EXTRA_CINEMA.
 */
package com.pribevio.kidocine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.cinema_film.Cinema;
import com.pribevio.kidocine.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cinemas from the database, found by name, shown, stored and opened. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Before
    public void setUp() {
        // Returns the database to its data file, which holds the three cinemas counted below.
        TestSupport.reset();
    }

    @Test
    public void searchShowsTheCinemaAndATapStoresItAndOpensHome() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading animation is gone once the cinema list has arrived.
        assertEquals(View.GONE, maps.findViewById(R.id.gifiv_loading).getVisibility());
        AutoCompleteTextView search = maps.findViewById(R.id.et_search_cinema);
        // Three entries before any text is typed: the adapter starts with every cinema.
        assertEquals(3, search.getAdapter().getCount());
        // "Lyo" matches exactly one of the three names.
        search.setText("Lyo");
        // the suggestions are filtered on the adapter's own thread
        TestSupport.await(() -> search.getAdapter().getCount() == 1);
        assertEquals("Cinéma Lyon Part-Dieu", search.getAdapter().getItem(0));
        // The drop-down must be shown and laid out before a row can be selected and completed.
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        // performCompletion applies the selected row, as a tap on the suggestion would.
        search.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();

        View info = maps.findViewById(R.id.rl_cinema_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Cinéma Lyon Part-Dieu", ((TextView) maps.findViewById(R.id.tv_cinema_name)).getText().toString());
        assertEquals("17 rue du Docteur Bouchut, 69003 Lyon",
                ((TextView) maps.findViewById(R.id.tv_cinema_address)).getText().toString());

        info.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(maps).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // cinema2 is the id of the Lyon cinema picked above.
        assertEquals("cinema2", ((Cinema) next.getSerializableExtra("EXTRA_CINEMA")).getCinemaId());
        assertEquals("cinema2", PreferenceManager.getSelectedCinema(maps).getCinemaId());
        // The choice is kept in three places: the intent extra, the preferences and the static id
        // in Utils.
        assertEquals("cinema2", Utils.getCinemaId());
    }
}
