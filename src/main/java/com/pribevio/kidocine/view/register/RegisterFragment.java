/*
 * Runs the parent sign-up form, in one of two modes read from the fragment arguments. In e-mail
 * mode all four fields are checked, the presenter registers the account and a loading dialog stays
 * up until onConfirmationLetterSent or onRegistrationError. In Facebook mode the form is prefilled
 * from the Facebook profile, only name and phone are checked, and completeRegistration saves the
 * parent at once. In both modes, buildParent builds the Parent record from the form, and the
 * presenter saves it and uploads `photo`. Name validation also fills firstName and lastName, so a
 * successful name check must come before buildParent.
 */
package com.pribevio.kidocine.view.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.dialog.LoadingDialog;
import com.pribevio.kidocine.firebase.FirebaseConstants;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.presenter.registration.RegistrationPresenterImpl;
import com.pribevio.kidocine.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class RegisterFragment extends Fragment implements IRegistrationView, EasyPermissions.PermissionCallbacks {

    private static final String LOG_TAG = RegisterFragment.class.getSimpleName();

    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_mobile_number)
    EditText mEtMobileNumber;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.riv_profile_photo)
    RoundedImageView mRivSelectedPhoto;
    @BindView(R.id.iv_gender)
    ImageView mIvGender;
    @BindView(R.id.tv_terms_condition)
    TextView mTvTermsConditions;

    /**
     * Host activity set in onAttach. It gets onConfirmationRequested after the e-mail path and
     * onRegistrationCompleted after the Facebook path.
     */
    private OnRegisterFragmentInteractionsListener listener;
    /**
     * Created in onCreateView with this fragment as its view. It registers users, saves Parent
     * records, uploads avatars and handles photo picking.
     */
    private RegistrationPresenterImpl presenter;
    /**
     * Starts as female and is flipped by either arrow. buildParent maps true to gender 0 and false
     * to 1.
     */
    private boolean isFemale = true;
    /**
     * firstName and lastName are written only by validateAndSplitName, so they hold the parts of
     * the last name that passed the check.
     */
    private String firstName;
    private String lastName;
    /**
     * Last bitmap from setSelectedPhoto or from the Facebook picture load, whichever arrived last.
     * It is null if neither has happened.
     */
    private Bitmap photo;
    /**
     * Set only by completeRegistration. onDestroy() reads it to decide whether a Facebook user should be
     * signed out.
     */
    private boolean registrationSucceeded;

    /**
     * When non-null, prefillFields puts it into the e-mail field and locks that field, whatever
     * the login mode.
     */
    private String facebookEmail;
    private boolean isFacebookLogin;

    public RegisterFragment() {
    }

    /**
     * Both values go into the arguments so they outlive re-creation of the fragment. onCreate
     * reads them back.
     */
    public static Fragment newInstance(boolean isFacebookLogin, String email) {
        Fragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_FACEBOOK_LOGIN", isFacebookLogin);
        args.putString("ARG_FB_EMAIL", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before the presenter and prefillFields, because both of them use the
        // bound views.
        ButterKnife.bind(this, rootView);
        presenter = new RegistrationPresenterImpl(this);
        // Makes links inside the terms text open when tapped.
        mTvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        FirebaseInstanceId.getInstance().getToken();
        Log.d(LOG_TAG, "onCreateView: ");
        // onCreate has already copied the arguments into isFacebookLogin and facebookEmail,
        // because the Fragment lifecycle calls it before onCreateView.
        prefillFields();
        return rootView;
    }

    private void setFieldValidity(EditText field, boolean isValid) {
        // Marks a field by swapping its background between the normal and the invalid shape.
        field.setBackgroundResource(isValid ? R.drawable.shape_edit_text : R.drawable.shape_invalid_edit_text);
    }

    private void savePhotoUrl(String userId, String photoUrl) {
        // Writes the URL string to the "photoUrl" child of that user's node, replacing any earlier
        // value.
        FirebaseConstants.usersRef.child(userId).child("photoUrl").setValue(photoUrl);
    }

    private boolean isFieldEmpty(EditText field) {
        return field.getText().toString().isEmpty();
    }

    /**
     * The code 1 must match the requestPermissions(perms, 1) request below, so this method reruns once all
     * permissions are granted.
     */
    @AfterPermissionGranted(1)
    private void requestPhotoPermission() {
        String[] perms = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
        // True only when all three permissions are held. Otherwise all three are requested; a
        // denial ends in onPermissionsDenied.
        if(EasyPermissions.hasPermissions(getContext(), perms)) {
            Log.d(LOG_TAG, "onRequestStoragePermission: already granted ");
            presenter.createImageFile();
        } else {
            Log.d(LOG_TAG, "onRequestStoragePermission: ");
            requestPermissions(perms, 1);
        }
    }

    private void prefillFields() {
        Profile profile = Profile.getCurrentProfile();
        // Needs Facebook mode and a current profile. The name is written as "first last" so that
        // isNameValid can split it again later.
        if(isFacebookLogin && profile != null) {
            mEtName.setText(profile.getFirstName() + " " + profile.getLastName());
            // Loads a 100x100 profile picture without waiting; photoTarget stores it in `photo`
            // when it arrives.
            Glide.with(getContext())
                    .load(profile.getProfilePictureUri(100, 100))
                    .asBitmap()
                    .into(photoTarget);
            mEtPassword.setVisibility(View.GONE);
        }
        if(facebookEmail != null) {
            mEtEmail.setText(facebookEmail);
            mEtEmail.setEnabled(false);
        }
    }

    @OnClick(R.id.iv_change_gender_left)
    public void onChangeGenderLeftArrowClick() {
        toggleGender();
    }

    @OnClick(R.id.iv_change_gender_rigth)
    public void onChangeGenderRightArrowClick() {
        toggleGender();
    }

    private void toggleGender() {
        // Each call flips the flag and swaps the image to match, so both arrows do exactly the
        // same thing.
        if(isFemale) {
            isFemale = false;
            mIvGender.setImageResource(R.drawable.img_male);
        } else {
            isFemale = true;
            mIvGender.setImageResource(R.drawable.img_female);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onCreateClick() {
        // The && short-circuits, so validateForm and its field highlights run only in e-mail mode.
        if(!isFacebookLogin && validateForm()) {
            presenter.registerUser(mEtEmail.getText().toString(), mEtPassword.getText().toString());
        } else {
            // Facebook users have no password, so only name and phone are checked
            if (!isFacebookLogin || !isNameValid() || !isPhoneValid()) {
                Utils.showToast(getContext(), getString(R.string.error_check_fields));
                return;
            }
            // Uses the signed-in user's id as the key for the saved Parent.
            completeRegistration(Utils.getCurrentUserId());
            return;
        }
        // The Facebook path and every error path return before this point. onConfirmationLetterSent and
        // onRegistrationError hide the dialog again.
        LoadingDialog.show(getContext());
    }

    @OnClick(R.id.riv_profile_photo)
    public void onPhotoClick() {
        requestPhotoPermission();
    }

    private boolean validateForm() {
        boolean isValid = true;
        // validateAllFields marks every field first; the toast then shows once for the whole form.
        if(!validateAllFields()) {
            isValid = false;
            Utils.showToast(getContext(), getString(R.string.error_check_fields));
        }
        return isValid;
    }

    // Non-short-circuit so every field gets its validity highlight
    private boolean validateAllFields() {
        return isPhoneValid() & isNameValid() & isPasswordValid() & isEmailValid();
    }

    private boolean isPasswordValid() {
        // Counts characters after trimming and needs more than 6: "secret1" (7) passes, "secret"
        // (6) fails.
        boolean isValid = mEtPassword.getText().toString().trim().length() > 6;
        setFieldValidity(mEtPassword, isValid);
        return isValid;
    }

    private boolean isNameValid() {
        boolean isValid = validateAndSplitName(mEtName.getText().toString());
        setFieldValidity(mEtName, isValid);
        return isValid;
    }

    private boolean isPhoneValid() {
        // Needs at least 6 characters, counted without trimming. Spaces count too.
        boolean isValid = mEtMobileNumber.getText().length() > 5;
        setFieldValidity(mEtMobileNumber, isValid);
        return isValid;
    }

    private boolean isEmailValid() {
        // Checks only that the field is not empty. The text's format is not checked.
        boolean isValid = !isFieldEmpty(mEtEmail);
        setFieldValidity(mEtEmail, isValid);
        return isValid;
    }

    /**
     * Reads the current field values together with the firstName and lastName left by the last
     * successful name check. The kids count starts at 0, and the id comes from a time hash that is
     * separate from the userId used to save the record.
     */
    private Parent buildParent() {
        Parent parent = new Parent();
        parent.setUserType("users");
        parent.setEmail(mEtEmail.getText().toString());
        parent.setFirstName(firstName);
        parent.setLastName(lastName);
        parent.setGender((isFemale ? 0 : 1));
        parent.setId(Utils.generateTimeHash());
        parent.setKidsCount(0);
        parent.setPhone(mEtMobileNumber.getText().toString());
        parent.setStatus(true);
        // Asks FirebaseInstanceId for the current push token at build time. It may be null if no
        // token has been issued yet.
        parent.setToken(FirebaseInstanceId.getInstance().getToken());
        return  parent;
    }

    private boolean validateAndSplitName(String fullName) {
        boolean isValid = false;
        // Trims the name and collapses runs of whitespace: "  Anna   Maria Smith " becomes "Anna
        // Maria Smith".
        fullName = fullName.trim().replaceAll("\\s+", " ");
        if(Utils.isValidFullName(fullName)) {
            // Splits at the first space, so the example gives first name "Anna" and last name
            // "Maria Smith".
            int spaceIndex = fullName.indexOf(" ");
            firstName = fullName.substring(0, spaceIndex);
            lastName = fullName.substring(spaceIndex + 1);
            Log.d(LOG_TAG, "checkName: first name " + firstName + " last name " + lastName);
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onUploadError() {
        Log.d(LOG_TAG, "onUploadPhotoError: ");
    }

    @Override
    public void onPhotoUploaded(Uri photoUri) {
        Log.d(LOG_TAG, "onUploadChildPhotoSuccess: " + photoUri);
        // Stores the URL under the signed-in user's id, not under an id passed in with the upload.
        savePhotoUrl(Utils.getCurrentUserId(), String.valueOf(photoUri));
    }

    @Override
    public void onUploadFail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result first, so it can pick up a photo from the camera or
        // gallery before the base class handles it.
        presenter.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions so the annotated method and the granted/denied callbacks below
        // run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        Log.d(LOG_TAG, "onRequestPermissionsResult: ");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(LOG_TAG, "onPermissionsGranted: ");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(LOG_TAG, "onPermissionsDenied: ");
        // Shown once at least one of the requested permissions is refused; the photo picker does
        // not open.
        Utils.showToast(getContext(), getString(R.string.error_permission));
    }

    @Override
    public void onConfirmationLetterSent(String userId) {
        // Hides the dialog opened in onCreateClick. The parent record and avatar are then saved
        // under the new account id before the host is told.
        LoadingDialog.hide();
        presenter.saveParent(buildParent(), userId);
        presenter.uploadAvatar(userId, photo);
        Utils.showToast(getContext(), getString(R.string.confirm_letter_sent));
        listener.onConfirmationRequested();
    }

    @Override
    public void onChildPhotoUploaded(String childId, Uri photoUri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails right away if the host does not implement the listener, because both
            // completion paths call it.
            listener = (OnRegisterFragmentInteractionsListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() +
                    " must implement OnRegisterFragmentInteractionsListener");
        }
    }

    @Override
    public void setSelectedPhoto(Bitmap photo) {
        // A picked photo replaces any Facebook picture shown earlier, and it is what uploadAvatar
        // sends.
        this.photo = photo;
        mRivSelectedPhoto.setImageBitmap(photo);
    }

    // Reads the login mode and the Facebook e-mail from the fragment arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            isFacebookLogin = getArguments().getBoolean("ARG_FACEBOOK_LOGIN");
            facebookEmail = getArguments().getString("ARG_FB_EMAIL");
        }
    }

    /**
     * Asks Glide for a 100x100 bitmap. It updates both `photo` and the round image view.
     */
    private SimpleTarget<Bitmap> photoTarget = new SimpleTarget<Bitmap>(100, 100) {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            Log.d(LOG_TAG, "onResourceReady: " + resource);
            photo = resource;
            mRivSelectedPhoto.setImageBitmap(resource);
        }
    };

    private void completeRegistration(String userId) {
        Log.d(LOG_TAG, "onRegistrationSuccess: ");
        presenter.saveParent(buildParent(), userId);
        presenter.uploadAvatar(userId, photo);
        // The flag is set before the host is notified, so it is already true when the host removes
        // this fragment and onDestroy runs.
        registrationSucceeded = true;

        listener.onRegistrationCompleted();
    }

    // Signs out a Facebook user who left without finishing the registration
    @Override
    public void onDestroy() {
        // In e-mail mode the session is never touched here.
        if(isFacebookLogin && !registrationSucceeded) {
            FirebaseAuth.getInstance().signOut();
        }
        super.onDestroy();
    }

    @Override
    public void onRegistrationError() {
        // Hides the loading dialog that onCreateClick showed for the e-mail path.
        LoadingDialog.hide();
        Utils.showToast(getContext(), getString(R.string.error_registration));
        Log.d(LOG_TAG, "onRegistrationError: ");
    }

    /**
     * Must be implemented by the host activity. Exactly one method is called per successful
     * submit, depending on the login mode.
     */
    public interface OnRegisterFragmentInteractionsListener {
        void onRegistrationCompleted();
        void onConfirmationRequested();
    }
}
