/*
 * Walks a signed-in parent through HomeActivity's film screens on Robolectric. Each test opens a
 * cinema's home through TestSupport, clicks views and dialog items by id, and idles the main
 * looper after every action. It then reads texts, toasts, started intents and database values. The
 * helpers share the field home, which each openHome call replaces. openFilmAndPick, pickSeance and
 * fillChild drive the steps the later tests repeat: the first film, an item of the seance picker,
 * then a child row's name and birth date.
 */
package com.pribevio.kidocine.view.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.activity.HomeActivity;
import com.pribevio.kidocine.activity.PaymentActivity;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.view.reservation.ReservationFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** From HomeActivity, signed in: film list, film details and seances, reservation. */
@RunWith(RobolectricTestRunner.class)
public class FilmJourneyTest {

    /**
     * Set by each test through TestSupport.openHome; every helper reads views from whichever
     * activity it was set to last.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signInParent("anna@example.com", 42);
    }

    private static void idle() {
        // Runs everything already queued on the main looper, so the views, dialogs and fragments
        // read next reflect the last action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Fragment shown() {
        // The fragment now in HomeActivity's container, used to tell which screen the last click
        // led to.
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_home_container);
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Cinema1's first film, then the seance picker's item at index. */
    private void openFilmAndPick(int index) {
        home = TestSupport.openHome("cinema1");
        // The list's first child is Le Petit Dragon in cinema1; clicking its image opens
        // SelectedFilmFragment.
        list(R.id.rv_film_list).getChildAt(0).findViewById(R.id.iv_film_image).performClick();
        idle();
        pickSeance(index);
    }

    private void pickSeance(int index) {
        click(R.id.btn_seances);
        // The latest dialog is the seance picker opened by btn_seances; index chooses the seance.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        idle();
    }

    /** Last name and a birth date in January five years back for the reservation row. */
    private void fillChild(int row, String lastName) {
        View item = list(R.id.rv_child_to_add).getChildAt(row);
        ((EditText) item.findViewById(R.id.et_child_name)).setText(lastName);
        // Opens the birth date picker for this row.
        item.findViewById(R.id.rl_child_age).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 15 January five years back: the row then shows age 5, or 4 while this year's 15 January
        // is still ahead.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.JANUARY, 15);
        // Confirming through the positive button runs the picker's date callback, as a user's tap
        // would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int genderIcon(int row) {
        ImageView gender = list(R.id.rv_child_to_add).getChildAt(row).findViewById(R.id.iv_gender);
        // Compares the resource id each drawable was made from, so img_female and img_male can be
        // told apart.
        return shadowOf(gender.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCinemasTwoFilmsThenACinemaWithNone() {
        home = TestSupport.openHome("cinema1");
        assertTrue(shown() instanceof FilmListFragment);
        assertEquals(2, list(R.id.rv_film_list).getAdapter().getItemCount());
        // The child count as well, so both films are laid out and not only counted by the adapter.
        assertEquals(2, list(R.id.rv_film_list).getChildCount());
        // The carousel's opening nudge settles on the second film.
        assertEquals("Les Pirates du Lac", text(R.id.tv_film_title));
        // The second film's duration, 1h15, comes through the film_duration format.
        assertEquals(home.getString(R.string.film_duration, "1h15"), text(R.id.tv_film_duration));
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_films).getVisibility());

        // cinema3 has no films: the empty text shows and the progress bar is gone, so loading
        // ended.
        home = TestSupport.openHome("cinema3");
        assertEquals(0, list(R.id.rv_film_list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_films).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void aFutureSeanceIsReservedAFullOneAndNoneAreRefused() {
        home = TestSupport.openHome("cinema1");
        list(R.id.rv_film_list).getChildAt(0).findViewById(R.id.iv_film_image).performClick();
        idle();
        assertTrue(shown() instanceof SelectedFilmFragment);
        assertEquals("Le Petit Dragon", text(R.id.tv_film_title));
        click(R.id.btn_play);
        // btn_play starts a view intent on the film's video URL.
        Intent trailer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://films.example/videos/film1.mp4", trailer.getDataString());

        // Reserving before any seance is picked only toasts error_seance_selection.
        click(R.id.btn_reserver);
        assertEquals(home.getString(R.string.error_seance_selection), toast());

        click(R.id.btn_seances);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three seances are listed; item 1, ending with " à 14:00", has no free places.
        assertEquals(3, shadowOf(picker).getItems().length);
        assertTrue(shadowOf(picker).getItems()[1].toString().endsWith(" à 14:00"));
        shadowOf(picker).clickOnItem(1);
        idle();
        // The free space text uses the zero form of the places plural.
        assertEquals(home.getResources().getQuantityString(R.plurals.places, 0, 0), text(R.id.tv_free_space));
        click(R.id.btn_reserver);
        assertEquals(home.getString(R.string.error_seance_seats), toast());
        // A full seance leaves the film screen in place.
        assertTrue(shown() instanceof SelectedFilmFragment);

        pickSeance(0);
        // Seance 0 has 20 places, so reserving moves on to ReservationFragment.
        assertEquals(home.getResources().getQuantityString(R.plurals.places, 20, 20), text(R.id.tv_free_space));
        click(R.id.btn_reserver);
        assertTrue(shown() instanceof ReservationFragment);
    }

    @Test
    public void birthdayDialogAfterFifteenSecondsUntilItsDontShowAgainIsSaved() {
        openFilmAndPick(0);
        click(R.id.btn_reserver);
        // The birthday dialog appears only after 15 seconds of looper time, so the looper is run
        // that far.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        AlertDialog birthday = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.birthday_message), shadowOf(birthday).getMessage().toString());
        // The negative button is the one that saves "don't show again", as the next assertion
        // shows.
        birthday.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(PreferenceManager.getDontShowDialog(home));

        openFilmAndPick(0);
        click(R.id.btn_reserver);
        // The seance picker is still the latest dialog here; had the birthday dialog come, it
        // would be the latest, so assertSame shows that none appeared.
        Dialog seancePicker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertSame(seancePicker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void twoChildrenTotalAndSeatsAnIncompleteRowRefusedThenPaySavesThemAndTheNextOffersTheBoyAsABoy() {
        openFilmAndPick(0);
        click(R.id.btn_reserver);
        assertTrue(shown() instanceof ReservationFragment);
        // Seance 0 runs from 10:00 to 11:30, shown on the text's last line.
        assertTrue(text(R.id.tv_film_duration_from_to).endsWith("\n10:00 à 11:30"));
        assertEquals("Le Petit Dragon", text(R.id.tv_film_title));
        assertEquals("Cinéma Bastille", text(R.id.tv_cinema_name));
        // 8.0 per child with one seat; two children later give a total of 16.0.
        assertEquals("8.0", text(R.id.tv_price_per_child));
        assertEquals("1", text(R.id.tv_seats));

        fillChild(0, "Dupont");
        // A new row starts as a girl, and the left arrow turns it into a boy.
        assertEquals(R.drawable.img_female, genderIcon(0));
        list(R.id.rv_child_to_add).getChildAt(0).findViewById(R.id.iv_change_gender_left).performClick();
        idle();
        assertEquals(R.drawable.img_male, genderIcon(0));
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Expected age: 5, less 1 while this year's 15 January hasn't come. On 10 January, month
        // is 0 and day 10 < 15, giving 4; on 3 March it stays 5.
        String age = String.valueOf(5 - (Calendar.JANUARY > month || Calendar.JANUARY == month
                && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 15 ? 1 : 0));
        assertEquals(age, ((TextView) list(R.id.rv_child_to_add).getChildAt(0).findViewById(R.id.tv_child_age)).getText().toString());
        // Picked again, the age binds the row anew: it still shows the boy, and its name has one watcher.
        fillChild(0, "Dupont");
        assertEquals(R.drawable.img_male, genderIcon(0));
        assertEquals(1, shadowOf((EditText) list(R.id.rv_child_to_add).getChildAt(0).findViewById(R.id.et_child_name)).getWatchers().size());

        // Adds an empty second row, which doubles the seats and the total.
        click(R.id.btn_add_kids);
        assertEquals(2, list(R.id.rv_child_to_add).getChildCount());
        assertEquals("2", text(R.id.tv_seats));
        assertEquals("16.0", text(R.id.tv_price_total));

        // With row 1 still blank, paying toasts error_child_create and starts no activity.
        click(R.id.btn_pay);
        assertEquals(home.getString(R.string.error_child_create), toast());
        assertNull(shadowOf(home).getNextStartedActivity());

        fillChild(1, "Durand");
        click(R.id.btn_pay);
        // With both rows filled, paying opens PaymentActivity with the children as JSON and the
        // seance as a serializable extra.
        Intent payment = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("EXTRA_CHILD_LIST_JSON").contains("Durand"));
        assertTrue(payment.getSerializableExtra("EXTRA_SELECTED_SEANCE_MODEL") != null);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Paying also saves both children. The count is polled because the writes may land after
        // the click, and it is read as any Number.
        TestSupport.await(() -> TestSupport.read("users/" + uid + "/kidsCount").getValue() != null
                && ((Number) TestSupport.read("users/" + uid + "/kidsCount").getValue()).intValue() == 2);
        assertEquals(2, ((Map<?, ?>) TestSupport.read("users/" + uid + "/kidsIds").getValue()).size());
        // The user's kidsIds hold two ids, and the children node holds two entries.
        assertEquals(2, ((Map<?, ?>) TestSupport.read("children").getValue()).size());

        // The next reservation offers the saved children, the boy shown as a boy.
        openFilmAndPick(0);
        click(R.id.btn_reserver);
        // select_child opens a dialog of the saved children; Dupont is found by name, not by
        // position.
        list(R.id.rv_child_to_add).getChildAt(0).findViewById(R.id.select_child).performClick();
        idle();
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        int dupont = Arrays.asList(shadowOf(saved).getItems()).indexOf("Dupont");
        shadowOf(saved).clickOnItem(dupont);
        idle();
        assertEquals("Dupont", ((TextView) list(R.id.rv_child_to_add).getChildAt(0).findViewById(R.id.et_child_name)).getText().toString());
        // The saved gender comes back: Dupont, switched to a boy, shows img_male.
        assertEquals(R.drawable.img_male, genderIcon(0));
    }
}
