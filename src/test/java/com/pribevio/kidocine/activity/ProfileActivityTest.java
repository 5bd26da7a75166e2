/*
 * Exercises ProfileActivity with its profile and edit-profile fragments against the test database.
 * setUp signs in a parent and keeps the Firebase uid that every users/ path here is built from.
 * The helpers open and click idle the main looper, so each UI step settles before the next
 * assertion, while TestSupport.await covers database writes that finish later. addChildren writes
 * children as the screen does: under the parent, under children/, and with a matching kidsCount.
 * The tests cover four cases: adding, listing and deleting children, then logging out; an upload
 * that must land on its own child; saving before data arrives; and a refused and then full edit.
 */
package com.pribevio.kidocine.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.TestSupport;
import com.pribevio.kidocine.firebase.FirebaseUploadHelper;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.view.profile.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** Profile and edit profile, from ProfileActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The uid of the parent signed in by setUp. It is the key under users/ for every read in these
     * tests.
     */
    private String uid;
    /**
     * Assigned by open(), so it stays null until a test calls that method.
     */
    private ProfileActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signInParent("anna@example.com", 7);
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private void open() {
        // Builds the activity and takes it through create, start and resume. The idle that follows
        // runs the first posted work before any assertion.
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work, such as toasts and fragment transactions,
        // finish before the caller checks it.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * No idle here: any text watchers on the field run synchronously inside setText.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads a fresh snapshot on each call, so repeated reads inside await see later writes.
     */
    private DataSnapshot user() {
        return TestSupport.read("users/" + uid);
    }

    /** Children stored as the profile screen stores them: under the parent and in children/. */
    private void addChildren(String... names) {
        // Ids start at 40, so the first child is 40 and the second 41. Other tests address
        // children/40 and children/41 directly.
        for (int i = 0; i < names.length; i++) {
            Child child = new Child();
            child.setId(40 + i);
            child.setLastName(names[i]);
            child.setAge(5);
            String id = String.valueOf(child.getId());
            // The same Child is stored in two places, keyed by its id as a string: once in the
            // parent's kidsIds and once in children/.
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("kidsIds").child(id).setValue(child);
            FirebaseDatabase.getInstance().getReference("children").child(id).setValue(child);
        }
        // The count must match the number of entries just written. The first test expects it to
        // move from 2 to 3 and back to 2.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("kidsCount").setValue(names.length);
    }

    private View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // startsWith lets a row match even when its name text carries more after the name.
            // Only rows that are currently laid out are searched.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_child_name)).getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void profileAddsAThirdChildWithItsPhotoListsAllDeletesOneRefusesAMissingFieldAndLogsOut() {
        // Stored as 7 to match the id given to signInParent. After logout the stored id is
        // expected to be 0.
        addChildren("Mia", "Tom");
        PreferenceManager.setUserId(RuntimeEnvironment.getApplication(), 7);
        open();
        assertEquals("Anna Martin", text(R.id.tv_user_name));
        assertEquals("anna@example.com", text(R.id.tv_user_email));

        click(R.id.btn_add_kids);
        type(R.id.et_child_name, "Leo");
        // While the add form is open, btn_logout submits it. With a name but no age it is refused
        // with error_input, and kidsCount stays 2.
        click(R.id.btn_logout);
        assertEquals(activity.getString(R.string.error_input), toast());
        assertEquals(2L, user().child("kidsCount").getValue());

        click(R.id.rl_child_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.getInstance().get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Attaches a picked photo to the add form's image view before the second submit.
        TestSupport.pickPhoto(activity, activity.findViewById(R.id.rl_add_child).findViewById(R.id.riv_child_photo));
        click(R.id.btn_logout);
        assertEquals(activity.getString(R.string.child_added), toast());
        TestSupport.await(() -> Long.valueOf(3).equals(user().child("kidsCount").getValue()));
        DataSnapshot kid = null;
        // The new child's key is chosen by the app, so Leo is found by his last name.
        for (DataSnapshot each : user().child("kidsIds").getChildren()) {
            if ("Leo".equals(each.child("lastName").getValue())) kid = each;
        }
        assertEquals(5L, kid.child("age").getValue());
        String path = "children/" + kid.getKey() + "/photoUrl";
        // Waits until the upload has written a non-empty URL. The test then checks that the URL
        // points at a real local file and matches the copy under the parent.
        TestSupport.await(() -> !"".equals(TestSupport.read(path).getValue()));
        String photoUrl = (String) TestSupport.read(path).getValue();
        assertTrue(new File(Uri.parse(photoUrl).getPath()).isFile());
        assertEquals(photoUrl, user().child("kidsIds").child(kid.getKey()).child("photoUrl").getValue());

        RecyclerView children = activity.findViewById(R.id.rv_children);
        TestSupport.await(() -> children.getChildCount() == 3);
        // Mia's delete button is grabbed before Leo is removed, so the later click lands on a row
        // the list no longer matches.
        View miaDelete = row(children, "Mia").findViewById(R.id.iv_delete_child);
        row(children, "Leo").findViewById(R.id.iv_delete_child).performClick();
        assertEquals(activity.getString(R.string.child_removed), toast());
        // Mia's delete tapped once the list has taken Leo out but before it is laid out again: ignored.
        for (int i = 0; i < 50 && children.getAdapter().getItemCount() == 3; i++) shadowOf(getMainLooper()).runOneTask();
        // At this point the adapter holds two items but the row has not been rebound. The click
        // must be ignored, so kidsCount ends at 2, not 1, and Leo is gone from both kidsIds and
        // children/.
        miaDelete.performClick();
        TestSupport.await(() -> Long.valueOf(2).equals(user().child("kidsCount").getValue()));
        assertFalse(user().child("kidsIds").hasChild(kid.getKey()));
        assertFalse(TestSupport.read("children/" + kid.getKey()).getValue() != null);

        click(R.id.btn_logout);
        // Logout must sign out of Firebase, reset the stored user id to 0 and finish the activity.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, PreferenceManager.getUserId(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChildPhotoUploadIsWrittenToThatChild() {
        addChildren("Mia", "Tom");
        open();
        // The profile fragment is passed as the upload's callback target, as the presenter would
        // pass it.
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_profile_fragment_container);
        // An upload for Tom, as the profile's presenter starts one, finishing after others began.
        FirebaseUploadHelper.uploadChildPhoto(-1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), uid, "41", profile);
        // The URL must be written under children/41 and its copy in the parent's kidsIds, while
        // Mia (40) gets no photoUrl.
        TestSupport.await(() -> TestSupport.read("children/41/photoUrl").getValue() != null);
        assertEquals(TestSupport.read("children/41/photoUrl").getValue(), user().child("kidsIds").child("41").child("photoUrl").getValue());
        assertNull(TestSupport.read("children/40/photoUrl").getValue());
    }

    @Test
    public void editProfileSavedBeforeTheChildrenLoadSavesTheParent() {
        addChildren("Leo");
        open();
        // The edit screen opened with only the click's re-enabling run: the children (and the
        // parent) are still on their way, so the user fills the fields in.
        activity.findViewById(R.id.iv_right_toolbar_icon).performClick();
        // Only one queued task runs, so the loads of the parent and the children stay pending.
        // executePendingTransactions shows the edit fragment without letting those loads run.
        shadowOf(getMainLooper()).runOneTask();
        activity.getSupportFragmentManager().executePendingTransactions();
        type(R.id.et_user_name, "Bob Durand");
        type(R.id.et_user_email, "anna@example.com");
        type(R.id.et_user_phone_number, "0711111111");
        click(R.id.btn_save_changes);
        // Even with nothing loaded yet, saving must write the parent, with the first name taken
        // from the typed full name.
        TestSupport.await(() -> "Bob".equals(user().child("firstName").getValue()));
    }

    @Test
    public void editProfileRefusesABadEmailAndSavesAGoodEditOfTheParentAndASecondChild() {
        addChildren("Leo", "Mia");
        open();
        click(R.id.iv_right_toolbar_icon);
        // The edit screen is filled from the stored parent.
        assertEquals("anna@example.com", text(R.id.et_user_email));
        assertEquals("Anna Martin", text(R.id.et_user_name));

        // "anna@" fails the email check. The validation toast is shown and the stored email stays
        // unchanged.
        type(R.id.et_user_email, "anna@");
        click(R.id.btn_save_changes);
        assertEquals(activity.getString(R.string.error_user_email_validation), toast());
        assertEquals("anna@example.com", user().child("email").getValue());

        type(R.id.et_user_email, "bob@example.com");
        type(R.id.et_user_name, "Bob Durand");
        type(R.id.et_user_phone_number, "0711111111");
        RecyclerView children = activity.findViewById(R.id.rv_child_edit);
        // Both child rows must be laid out before the second row's name is edited.
        assertEquals(2, children.getChildCount());
        ((EditText) children.getChildAt(1).findViewById(R.id.et_child_name)).setText("Maya");
        // Each age picked for Leo binds his row anew; his name keeps one watcher.
        for (int i = 0; i < 2; i++) {
            children.getChildAt(0).findViewById(R.id.rl_child_age).performClick();
            shadowOf(getMainLooper()).idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // January 1st, six years back, chosen through the dialog's positive button.
            picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 6, 0, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // After two rebinds, Leo's name field must still hold exactly one watcher.
        assertEquals(1, shadowOf((EditText) children.getChildAt(0).findViewById(R.id.et_child_name)).getWatchers().size());
        click(R.id.btn_save_changes);
        assertEquals(activity.getString(R.string.changes_saved), toast());
        // A successful save returns the container to ProfileFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_profile_fragment_container) instanceof ProfileFragment);
        TestSupport.await(() -> "bob@example.com".equals(user().child("email").getValue()));
        // "Bob Durand" is split at the space: Bob becomes firstName and Durand becomes lastName.
        assertEquals("Bob", user().child("firstName").getValue());
        assertEquals("Durand", user().child("lastName").getValue());
        assertEquals("0711111111", user().child("phone").getValue());
        // The Firebase Auth email must be updated as well as the database copy.
        assertEquals("bob@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // children/40 holds a copy of the parent, which must reflect the new first name.
        assertEquals("Bob", TestSupport.read("children/40/parent").child("firstName").getValue());
        // The rename of the second row must reach both children/41 and the parent's kidsIds entry
        // for 41.
        TestSupport.await(() -> "Maya".equals(TestSupport.read("children/41/lastName").getValue()));
        assertEquals("Maya", user().child("kidsIds").child("41").child("lastName").getValue());
    }
}
