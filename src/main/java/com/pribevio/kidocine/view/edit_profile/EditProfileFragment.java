/*
 * Lets the current user edit their own name, email, phone and photo, and each child's name, birth
 * date and photo, then saves the result through the Firebase helper classes. On view creation it
 * binds the views, creates the presenter and asks it for the children and the profile. The
 * presenter answers through the EditProfileView callbacks, which fill the fields and the child
 * adapter. A photo tap records whose photo it is, checks storage and camera permissions, and lets
 * the presenter prepare a camera image. That image comes back through showProfilePhoto and goes
 * either to the user or to the chosen child. Saving validates every input in turn, updates the
 * profile, writes each child, starts child photo uploads, closes the screen and uploads the user
 * photo; upload results arrive through the BaseView callbacks.
 */
package com.pribevio.kidocine.view.edit_profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.adapter.ChildEditAdapter;
import com.pribevio.kidocine.dialog.DatePickerDialog;
import com.pribevio.kidocine.firebase.FirebaseCreateHelper;
import com.pribevio.kidocine.firebase.FirebaseUpdateHelper;
import com.pribevio.kidocine.firebase.FirebaseUploadHelper;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.presenter.edit_profile.EditProfilePresenterImpl;
import com.pribevio.kidocine.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and as the EasyPermissions callback, so permission results end up
 * in onPermissionsGranted, onPermissionsDenied and the annotated permission method.
 */
public class EditProfileFragment extends Fragment implements EditProfileView, EasyPermissions.PermissionCallbacks {

    private static final String TAG = EditProfileFragment.class.getSimpleName();
    // Kinds of validation error shown by showValidationError
    private static final int USER_NAME = -1;
    private static final int USER_EMAIL = 0;
    private static final int USER_PHONE = 1;
    private static final int CHILD_INFO = 2;
    @BindView(R.id.toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.iv_right_toolbar_icon)
    ImageView mIvCancel;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.rv_child_edit)
    RecyclerView mRvChildEdit;
    @BindView(R.id.riv_profile_photo)
    RoundedImageView mRivProfilePhoto;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.et_user_email)
    EditText mEtUserEmail;
    @BindView(R.id.et_user_phone_number)
    EditText mEtUserPhoneNumber;
    /**
     * Taken from the host in onAttach; onCloseClick and saveChildrenChanges call it to close the
     * screen.
     */
    private OnEditProfileFragmentInteractionsListener interactionsListener;
    /**
     * Set only when a photo is picked while not in child mode; it stays null otherwise and is
     * passed to uploadPhoto as it is on save.
     */
    private Bitmap profileBitmap;
    private EditProfilePresenterImpl presenter;
    // true when the picked photo belongs to the child at selectedChildIndex
    private boolean childPhotoMode;
    /**
     * Row position in both children and childAdapter; set by onPhotoClick and read later by
     * setProfilePhoto.
     */
    private int selectedChildIndex;
    private ChildEditAdapter childAdapter;
    /**
     * Set once by showChildren and given to the adapter as the same list, so the edits made here
     * are exactly what saveChildrenChanges writes; null until the presenter delivers it.
     */
    private List<Child> children;
    /**
     * Filled by showParentData; null until the profile has loaded.
     */
    private Parent parent;

    /**
     * Each row event writes straight into the Child object at the given position; nothing is
     * stored remotely until saving.
     */
    private ChildEditAdapter.OnChildEditAdapterClickListener childEditListener = new ChildEditAdapter.OnChildEditAdapterClickListener() {
        @Override
        public void onPhotoClick(int position) {
            // Both fields must be set before the permission request, because the picked image
            // returns later through showProfilePhoto, which reads them to decide where it goes.
            selectedChildIndex = position;
            childPhotoMode = true;
            requestStoragePermissions();
        }

        @Override
        public void onNameChanged(int position, String name) {
            // An invalid name is not stored, but its flag is still cleared so that
            // validateChildren blocks saving until the name is fixed.
            String trimmedName = name.trim();
            if (Utils.isValidText(trimmedName)) {
                Log.d(TAG, "onChangeName: ");
                updateChildLastName(position, trimmedName);
                updateChildNameValidity(position, true);
            } else {
                updateChildNameValidity(position, false);
            }
        }

        @Override
        public void onAgeClick(final int position) {
            Log.d(TAG, "onAgeClick: " + position);
            // The dialog is kept so that onDestroyView can dismiss it if the view goes away while
            // it is open.
            datePickerDialog = DatePickerDialog.show(getActivity(), new DatePickerDialog.OnDatePickerDialogSelectionListener() {
                @Override
                public void onDateSelected(int day, int month, int year, String date) {
                    updateChildBirthDate(day, month, year, date, position);
                }
            });

        }
    };

    // Age in full years; a date in the current year is not accepted
    private void updateChildBirthDate(int day, int month, int year, String date, int position) {
        // -1 means no age is stored. The month is compared with Calendar.MONTH, which counts from
        // 0. Example: a year five back with an earlier month, or the same month on or before
        // today's day, gives 5; a later day or month gives 4.
        int age = -1;
        if (year != Calendar.getInstance().get(Calendar.YEAR) && (month < Calendar.getInstance().get(Calendar.MONTH)
                || month == Calendar.getInstance().get(Calendar.MONTH) && day <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) {
            age = Calendar.getInstance().get(Calendar.YEAR) - year;
        } else {
            if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                age = Calendar.getInstance().get(Calendar.YEAR) - year - 1;
            }
        }
        // When age stays -1, neither the child nor the adapter changes, so the earlier date
        // remains.
        if (age != -1) {
            children.get(position).setDateOfBirth(date);
            children.get(position).setAge(age);
            childAdapter.setAge(position, age);
        }
    }

    /**
     * Only the model object changes here; nothing is written until saveChildrenChanges runs.
     */
    private void updateChildLastName(int childPosition, String name) {
        children.get(childPosition).setLastName(name);
    }

    private void updateChildNameValidity(int childPosition, boolean isValid) {
        children.get(childPosition).setNameValid(isValid);
    }

    /**
     * EasyPermissions calls this method again once every permission for request code 1 is granted,
     * so the camera flow resumes after the system prompt; the code must match the one passed to
     * requestPermissions.
     */
    @AfterPermissionGranted(1)
    private void requestStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            Log.d(TAG, "onRequestStoragePermission: already granted ");
            presenter.prepareCameraImage();

        } else {
            Log.d(TAG, "onRequestStoragePermission: ");
            // The fragment's own request sends the answer to onRequestPermissionsResult, which
            // forwards it to EasyPermissions.
            requestPermissions(perms, 1);
        }
    }

    private void setupRecyclerView() {
        mRvChildEdit.setLayoutManager(createLayoutManager());
        childAdapter = new ChildEditAdapter(getContext(), childEditListener);
        mRvChildEdit.setAdapter(childAdapter);
    }

    /**
     * Turns off the list's own vertical scrolling, so it never scrolls on its own.
     */
    private LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    private Dialog datePickerDialog;

    @Override
    public void onChildListFail() {
        Log.d(TAG, "onChildListResponseFail: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, view);
        presenter = new EditProfilePresenterImpl(this);
        setupToolbar();
        setupRecyclerView();
        presenter.fetchChildren();
        presenter.fetchProfile();
        return view;
    }

    @Override
    public void onUploadError() {
        Log.d(TAG, "onUploadChildPhotoError: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the camera result to the presenter; a usable image comes back through
        // showProfilePhoto.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; if it does not, attaching fails at once
        // with a clearer message.
        try {
            interactionsListener = (OnEditProfileFragmentInteractionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnEditProfileFragmentInteractionsListener");
        }
    }

    @Override
    public void showProfilePhoto(Bitmap bitmap) {
        setProfilePhoto(bitmap);
    }

    @Override
    public void onPhotoUploaded(Uri uri) {
        Log.d(TAG, "onUploadChildPhotoSuccess: ");
        // Stores the uploaded URI, as a string, as the parent's photo URL for the current user.
        FirebaseUpdateHelper.updateParentPhotoUrl(parent, String.valueOf(uri), Utils.getCurrentUserId());
    }

    @Override
    public void showParent(Parent parent) {
        showParentData(parent);
    }


    @Override
    public void onChildPhotoUploaded(String childId, Uri uri) {
        Log.d(TAG, "onUploadChildPhotoSuccess: " + uri);
        String userId = Utils.getCurrentUserId();
        if (uri != null && userId != null && parent != null) {
            FirebaseUpdateHelper.updateChildPhotoUrl(userId, childId, String.valueOf(uri), parent.getId());
            uploadChildPhotos();
        }
    }


    @Override
    public void showChildren(List<Child> children) {
        // Only the first list is taken; later deliveries are ignored so they cannot replace the
        // objects being edited.
        if (this.children == null) {
            this.children = children;
            childAdapter.setChildren(children);
        }
    }

    @Override
    public void onUserDataFail() {
        Log.d(TAG, "onUserDataResponseFail: ");
    }

    @Override
    public void onChangeEmailSuccess() {
        Log.d(TAG, "onChangeEmailSuccess: ");
    }

    @Override
    public void onChangeEmailFail() {
        // getString needs an attached fragment, and this result can arrive after the screen has
        // closed.
        if (isAdded()) {
            Utils.showToast(getContext(), getString(R.string.error_change_email));
        }
        Log.d(TAG, "onChangeEmailFail: ");
    }


    @Override
    public void onUploadFail() {
        Log.d(TAG, "onUploadChildPhotoError: ");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied: ");
        Utils.showToast(getContext(), getString(R.string.error_permission));
    }

    @OnClick(R.id.iv_right_toolbar_icon)
    public void onCloseClick() {
        Utils.hideKeyboard(getActivity());
        interactionsListener.onEditProfileClosed();
    }

    @OnClick(R.id.riv_profile_photo)
    public void onProfilePhotoClick() {
        // Clearing child mode makes setProfilePhoto treat the next image as the user's own photo.
        childPhotoMode = false;
        requestStoragePermissions();
    }

    private void setupToolbar() {
        mTvToolbarTitle.setText(R.string.profile);
        mIvCancel.setImageResource(R.drawable.ic_cancel);
        mRlToolbar.setBackgroundResource(android.R.color.transparent);
        mTvToolbarTitle.setTextColor(getResources().getColor(R.color.color_text_main));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied,
        // and on full grant it reruns requestStoragePermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.btn_save_changes)
    public void onSaveChangesClick() {
        saveChanges();
    }

    /**
     * Order on success: profile fields, then children (which closes the screen and shows the
     * toast), then the user photo for the current user id.
     */
    private void saveChanges() {

        if (isInputValid()) {
            // The presenter takes the arguments as email, phone, then name.
            presenter.updateProfile(mEtUserEmail.getText().toString(), mEtUserPhoneNumber.getText().toString(), mEtUserName.getText().toString());
            Log.d(TAG, "onSaveChangesClick: everything is good ");
            saveChildrenChanges();
            presenter.uploadPhoto(Utils.getCurrentUserId(), profileBitmap);
        }

    }

    private void saveChildrenChanges() {
        // With no child list loaded, no child is saved and the screen stays open.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Each child is written under its id as a string and linked to the loaded parent.
                FirebaseCreateHelper.addChildToParent(Utils.getCurrentUserId(), String.valueOf(children.get(i).getId()), children.get(i), parent);
            }
            uploadChildPhotos();
            // The screen closes as soon as the uploads start; their results still come back to
            // this fragment's callbacks.
            interactionsListener.onEditProfileClosed();
            Utils.showToast(getContext(), getString(R.string.changes_saved));
        }
    }

    private void uploadChildPhotos() {
        // isAdded skips the loop once the fragment is detached, for example when called from a
        // late upload callback.
        if (children != null && isAdded()) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getPhotoBitmap() != null) {
                    Log.d(TAG, "saveChildChanges: ");
                    String childId = String.valueOf(children.get(i).getId());
                    // This fragment is passed as the target of the upload's result callbacks.
                    FirebaseUploadHelper.uploadChildPhoto(-1, children.get(i).getPhotoBitmap(), Utils.getCurrentUserId(), childId, this);
                }
            }

        }
    }

    private boolean isInputValid() {
        // The && chain stops at the first failing check, so only that check's toast appears and
        // the later checks do not run.
        return validateName()
                && validateEmail()
                && validatePhone()
                && validateChildren();
    }

    private boolean validateName() {
        // What counts as a full name is decided by Utils.isValidFullName.
        boolean valid = Utils.isValidFullName(mEtUserName.getText().toString());
        showValidationError(USER_NAME, valid);
        return valid;
    }

    private boolean validateEmail() {
        boolean valid = Utils.isValidEmail(mEtUserEmail.getText().toString());
        showValidationError(USER_EMAIL, valid);
        return valid;
    }

    private boolean validatePhone() {
        // Only emptiness is checked here, so any non-empty text, even spaces, passes.
        boolean valid = !mEtUserPhoneNumber.getText().toString().isEmpty();
        showValidationError(USER_PHONE, valid);
        return valid;
    }

    private boolean validateChildren() {
        // The first child with an invalid name stops the loop, so one toast covers all children.
        // With no child list loaded there is nothing to check; saveChildrenChanges then skips
        // the children.
        if (children == null) return true;
        for (Child child : children) {
            if (!child.isNameValid()) {
                showValidationError(CHILD_INFO, false);
                return false;
            }

        }
        return true;
    }

    /**
     * Does nothing when isValid is true; an error type outside the four constants shows nothing
     * either.
     */
    private void showValidationError(int errorType, boolean isValid) {
        if (!isValid) {
            switch (errorType) {
                case USER_PHONE:
                    Utils.showToast(getContext(), getString(R.string.error_user_phone_validation));
                    break;
                case USER_NAME:
                    Utils.showToast(getContext(), getString(R.string.error_user_name_validation));
                    break;
                case USER_EMAIL:
                    Utils.showToast(getContext(), getString(R.string.error_user_email_validation));
                    break;
                case CHILD_INFO:
                    Utils.showToast(getContext(), getString(R.string.error_child_information));
                    break;
            }
        }
    }

    private void setProfilePhoto(Bitmap bitmap) {

        // childPhotoMode, set by the last photo tap, decides whether the image is the user's or a
        // child's.
        if (!childPhotoMode) {
            profileBitmap = bitmap;
            mRivProfilePhoto.setImageBitmap(bitmap);
        } else {
            // Needs the child list to be loaded; selectedChildIndex comes from the row that was
            // tapped.
            children.get(selectedChildIndex).setPhotoBitmap(bitmap);
            childAdapter.setChildPhoto(selectedChildIndex, bitmap);
        }

    }

    private void showParentData(Parent parent) {
        this.parent = parent;
        mEtUserEmail.setText(parent.getEmail());
        // Shown as first name, a space, then last name; on save the whole text is sent back as one
        // name string.
        mEtUserName.setText(parent.getFirstName() + " " + parent.getLastName());
        mEtUserPhoneNumber.setText(parent.getPhone());

        // getContext is null once the fragment is detached, and Glide needs a context to load into
        // the image view.
        if (parent.getPhotoUrl() != null && getContext() != null) {
            Glide.with(getContext()).load(parent.getPhotoUrl()).into(mRivProfilePhoto);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The open dialog is dismissed so it does not outlive the view, then the presenter is
        // detached so it stops calling back into this view.
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        datePickerDialog = null;
        presenter.detachListener();
    }

    /**
     * Must be implemented by the hosting context; onAttach enforces this.
     */
    public interface OnEditProfileFragmentInteractionsListener {
        void onEditProfileClosed();
    }


}
