/*
 * Shows the signed-in parent's profile and list of children, and lets the parent add a child
 * (name, gender, birth date and photo) or remove one by tapping it. ButterKnife click bindings
 * deliver the UI events. The fragment checks the input and hands the work to ProfilePresenterImpl,
 * which it creates with itself as the view. Results come back through the ProfileView callbacks
 * such as onUserDataResponse, onChildListResponse and showChildPhoto. The add-child form keeps its
 * state in fields that addChild reads and toggleAddChildPanel clears, and the one bottom button
 * either saves a child or logs out, depending on isAddingChild.
 */
package com.pribevio.kidocine.view.profile;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.adapter.ChildrenAdapter;
import com.pribevio.kidocine.dialog.DatePickerDialog;
import com.pribevio.kidocine.firebase.FirebaseConstants;
import com.pribevio.kidocine.manager.PreferenceManager;
import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.presenter.profile.ProfilePresenterImpl;
import com.pribevio.kidocine.task.DeleteFirebaseInstanceTask;
import com.pribevio.kidocine.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProfileFragment extends Fragment implements ProfileView, EasyPermissions.PermissionCallbacks
{
    private static final String logTag = "ProfileFragment";
    /**
     * Gender of the child being added, female at first as the layout's icon shows. buildChild
     * stores it as 0 (female) when true and 1 (male) otherwise. Closing the add panel does not
     * reset it.
     */
    private boolean isFemale = true;
    /**
     * True while the add-child panel is open. onLogoutClick reads it so the bottom button saves
     * the child instead of logging out.
     */
    private boolean isAddingChild;

    /**
     * Bound fields are package-private so ProfileFragment_ViewBinding can assign them. They stay
     * null until onCreateView binds the layout.
     */
    @BindView(R.id.btn_logout)
    Button mBtnLogout;
    @BindView(R.id.et_child_name)
    EditText mEtChildName;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_email)
    TextView mTvUserEmail;
    @BindView(R.id.tv_user_phone_number)
    TextView mTvUserPhoneNumber;
    @BindView(R.id.tv_child_age)
    TextView mTvChildAge;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.riv_child_photo)
    RoundedImageView mRivChildPhoto;
    @BindView(R.id.riv_profile_photo)
    ImageView mRivUserProfilePhoto;
    @BindView(R.id.rl_add_child)
    RelativeLayout mRlAddChild;
    @BindView(R.id.toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R.id.rv_children)
    RecyclerView mRvChildren;
    @BindView(R.id.iv_left_toolbar_icon)
    ImageView mIvBack;
    @BindView(R.id.iv_child_gender)
    ImageView mIvChildGender;
    @BindView(R.id.iv_right_toolbar_icon)
    ImageView mIvEditProfile;

    private OnProfileFragmentInteractionListener listener;
    private ProfilePresenterImpl presenter;
    /**
     * Bitmap picked for the new child, set by showChildPhoto. It is cleared after a save and when
     * the panel closes.
     */
    private Bitmap childPhoto;
    private String childBirthDate;
    /**
     * The child most recently built by buildChild. addChild reads its id for the avatar upload.
     */
    private Child child;
    private ChildrenAdapter childrenAdapter;
    private Dialog datePickerDialog;
    /**
     * Set by showUserInfo and passed to saveChild. It is null until the user data has arrived.
     */
    private Parent parent;
    /**
     * Normalized name written by checkChildName and read by buildChild.
     */
    private String childLastName;
    /**
     * -1 means no valid birth date has been chosen. addChild refuses to save while it is -1 or
     * childBirthDate is null; updateChildAge sets both together.
     */
    private int childAge = -1;

    public ProfileFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come first, because setupToolbar and setupChildrenList use the bound views.
        ButterKnife.bind(this, view);
        // Created before setupChildrenList, which may call presenter.fetchCurrentUserInfo.
        presenter = new ProfilePresenterImpl(this);

        isAddingChild = false;
        setupToolbar();
        setupChildrenList();
        // The resulting list is shown through onChildListResponse.
        presenter.fetchChildList(Utils.getCurrentUserId());
        return view;
    }

    @OnClick(R.id.riv_child_photo)
    public void onClickPickImage()
    {
        // The photo flow starts only once the storage and camera permissions are held.
        requestStoragePermission();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results are passed to the presenter unchanged.
        presenter.handleActivityResult(requestCode, resultCode,data);
    }

    /**
     * The code 1 here must match the one passed to requestPermissions below. When EasyPermissions
     * sees every permission for code 1 granted, it calls this method again, which then reaches
     * createImageFile.
     */
    @AfterPermissionGranted(1)
    private void requestStoragePermission()
    {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getContext(), perms))
        {
            Log.d(logTag, "onRequestStoragePermission: already granted ");
            // Already have permission, do the thing
            presenter.createImageFile();
        }
        else
        {
            Log.d(logTag, "onRequestStoragePermission: ");
            // Do not have permissions, request them now
            requestPermissions(perms, 1);
        }
    }

    private void setupToolbar()
    {
        mRlToolbar.setBackgroundResource(android.R.color.transparent);
        mIvBack.setImageResource(R.drawable.ic_arrow_back);
        mIvEditProfile.setImageResource(R.drawable.ic_edit_profile);
        mTvToolbarTitle.setText(R.string.profile);
        mTvToolbarTitle.setTextColor(getResources().getColor(R.color.color_text_main));
    }

    @OnClick(R.id.btn_add_kids)
    public void onAddKidsClick()
    {
        toggleAddChildPanel();
    }

    private void toggleAddChildPanel()
    {
        // The panel's visibility decides the direction, and isAddingChild and the button label
        // follow it.
        if (mRlAddChild.getVisibility() == View.GONE)
        {
            isAddingChild = true;
            mRlAddChild.setVisibility(View.VISIBLE);
            mBtnLogout.setText(R.string.save_changes);
        }
        else
        {
            // Closing clears the name, photo, birth date and age so the next opening starts empty.
            // The button goes back to logging out.
            isAddingChild = false;
            mEtChildName.setText("");
            mRivChildPhoto.setImageResource(R.drawable.ic_add_photo);
            childBirthDate = null;
            mTvChildAge.setText("");
            childAge = -1;
            mRlAddChild.setVisibility(View.GONE);
            mBtnLogout.setText(R.string.deconnection);
            childPhoto = null;
        }
    }


    @OnClick(R.id.iv_left_toolbar_icon)
    public void onBackClick()
    {
        listener.navigateBack();
    }

    @OnClick(R.id.iv_right_toolbar_icon)
    public void onEditProfileClick()
    {
        listener.openEditProfile();
    }

    @OnClick(R.id.iv_change_gender_left)
    public void onChangeGenderLeftArrowClick()
    {
        toggleChildGender();
    }

    @OnClick(R.id.iv_change_gender_rigth)
    public void onChangeGenderRightArrowClick()
    {
        toggleChildGender();
    }

    private void toggleChildGender()
    {
        if(isFemale)
        {
            isFemale = false;
            mIvChildGender.setImageResource(R.drawable.img_male);
        }
        else
        {
            isFemale = true;
            mIvChildGender.setImageResource(R.drawable.img_female);
        }

    }


    @OnClick(R.id.rl_child_age)
    public void onChildAgeClick()
    {
        // The dialog is kept so onDestroyView can dismiss it, and the chosen date goes to
        // updateChildAge.
        datePickerDialog = DatePickerDialog.show(getActivity(), new DatePickerDialog.OnDatePickerDialogSelectionListener()
        {
            @Override
            public void onDateSelected(int day, int month, int year, String date)
            {
                updateChildAge(day, month, year, date);
            }
        });

    }

    /**
     * Age in full years: the birthday counts once its month and day are reached this year. If the
     * picked year equals the current year, age stays -1. In that case nothing is stored, and any
     * earlier selection and displayed age are kept.
     */
    private void updateChildAge(int day, int month, int year, String date)
    {
        int age = -1;
        // Trace with a year three years back: an earlier month, or the same month with a day not
        // after today, gives 3; otherwise the birthday is still ahead and the result is 2. A year
        // equal to the current one skips both branches.
        if (year != Calendar.getInstance().get(Calendar.YEAR) && (month < Calendar.getInstance().get(Calendar.MONTH)
                || month == Calendar.getInstance().get(Calendar.MONTH) && day <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH)))
        {
            age = Calendar.getInstance().get(Calendar.YEAR) - year;
        }
        else if (year != Calendar.getInstance().get(Calendar.YEAR))
        {
            age = Calendar.getInstance().get(Calendar.YEAR) - year - 1;
        }
        if (age != -1)
        {
            childAge = age;
            childBirthDate = date;
            mTvChildAge.setText(String.valueOf(age));
        }
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClick()
    {

        // One button does two jobs, chosen by whether the add panel is open.
        if (isAddingChild)
        {
            addChild();
        }
        else
        {
            logout();
        }
    }

    private void addChild()
    {
        // checkChildName runs first and, on a valid name, sets childLastName, which buildChild
        // reads. If the network check fails, the whole test fails even when every field is filled.
        if (checkChildName(mEtChildName.getText().toString()) && childAge != -1 && childBirthDate != null && Utils.isNetworkAvailable(getContext()))
        {
            // buildChild stores the new child in this.child. The uploadAvatar call below reads
            // its id from there, so this call must come first.
            presenter.saveChild(buildChild(), parent);
            // The avatar is keyed by the current user id and the new child's id.
            presenter.uploadAvatar(Utils.getCurrentUserId(), String.valueOf(child.getId()), childPhoto);
            childPhoto = null;
            // isAddingChild is true here, so the panel is visible and this call closes it and
            // resets the form.
            toggleAddChildPanel();
            Utils.showToast(getContext(),getString(R.string.child_added));
        }
        else
        {
            // The network is checked again so an offline device gets the no-internet message
            // rather than the input error. Offline, that message wins even when fields are also
            // missing.
            if (Utils.isNetworkAvailable(getContext()))
            {
                Utils.showToast(getContext(),getString(R.string.error_input));
                Log.d(logTag, "addKidAction: fill all fields ");
            }
            else
            {
                Utils.showToast(getContext(),getString(R.string.error_no_internet));
            }
        }

    }

    private Child buildChild()
    {
        // This local variable shadows the field until the last step stores it.
        Child child = new Child();
        child.setAge(childAge);
        child.setLastName(childLastName);
        // The id comes from Utils.generateTimeHash, and addChild reuses it for the avatar upload.
        child.setId(Utils.generateTimeHash());
        child.setGender(isFemale ? 0 : 1);
        child.setDateOfBirth(childBirthDate);
        // The photo URL starts empty. onChildPhotoUploaded later writes the uploaded URL to the
        // database through updateChildPhotoUrl.
        child.setPhotoUrl("");

        this.child = child;
        return child;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host activity must implement the listener, since back, edit-profile and logout
            // all navigate through it.
            listener = (OnProfileFragmentInteractionListener) context;
        }
        catch (ClassCastException e)
        {
            // Rethrown with a message naming the host context.
            throw new ClassCastException(context.toString() + " must implement OnProfileFragmentInteractionListener");
        }
    }

    private void setupChildrenList()
    {
        mRvChildren.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping a child deletes it at once when online. Offline, only the no-internet toast
        // appears.
        childrenAdapter = new ChildrenAdapter(getContext(), new ChildrenAdapter.OnChildAdapterClickListener()
        {
            @Override
            public void onChildClicked(Child child)
            {
                int messageId;
                if(Utils.isNetworkAvailable(getContext()))
                {
                    presenter.deleteChild(child);
                    // The removal toast follows the deleteChild call directly.
                    messageId = R.string.child_removed;
                }
                else
                {
                    messageId = R.string.error_no_internet;
                }

                Utils.showToast(getContext(),getString(messageId));

            }
        });
        mRvChildren.setAdapter(childrenAdapter);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in Firebase user, no profile is fetched and parent stays null.
        if (user != null)
        {
            presenter.fetchCurrentUserInfo();
        }
    }

    /**
     * Signs out of both Firebase and Facebook, and sets the stored user id to 0. The Firebase
     * instance is deleted in a background task before leaving the screen.
     */
    private void logout()
    {
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();

        PreferenceManager.setUserId(getContext(), 0);
        new DeleteFirebaseInstanceTask().execute();

        // Navigation comes last, after the sign-out steps have started.
        listener.navigateBack();
    }

    /**
     * Does nothing when the URI or getContext() is null.
     */
    private void loadProfilePhoto(Uri photoUri)
    {
        if (photoUri != null && getContext() != null)
        {
            Glide.with(getContext())
                    .load(photoUri)
                    .into(mRivUserProfilePhoto);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        Log.d(logTag, "onPermissionsGranted: ");
    }

    /**
     * A denial only shows a toast, and the photo flow does not start.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        Log.d(logTag, "onPermissionsDenied: ");
        Utils.showToast(getContext(), getString(R.string.error_permission));

    }

    /**
     * Empty callback: this screen shows no loading state.
     */
    @Override
    public void onLoadingStart()
    {

    }

    /**
     * Empty callback.
     */
    @Override
    public void onUploadError()
    {

    }

    @Override
    public void showChildPhoto(Bitmap bitmap)
    {
        // Kept so addChild can upload it together with the new child.
        childPhoto = bitmap;
        mRivChildPhoto.setImageBitmap(bitmap);
    }

    /**
     * Empty callback; child photo uploads are handled in onChildPhotoUploaded.
     */
    @Override
    public void onPhotoUploaded(Uri photoUrl)
    {

    }

    @Override
    public void onUserDataResponse(Parent parent)
    {
        // A null profile signs the user out and leaves the screen through logout.
        if (parent != null)
        {
            showUserInfo(parent);
        }
        else
        {
            logout();
            Log.d(logTag, "onUserDataResponse: user info is null");
        }

    }

    private void showUserInfo(Parent parent)
    {
        this.parent = parent;
        // First and last name are joined with a single space.
        mTvUserName.setText(parent.getFirstName() + " " + parent.getLastName());
        mTvUserEmail.setText(parent.getEmail());
        mTvUserPhoneNumber.setText(parent.getPhone());
        // The photo loads only when a URL is stored.
        if (parent.getPhotoUrl() != null)
        {
            loadProfilePhoto(Uri.parse(parent.getPhotoUrl()));
        }
    }

    @Override
    public void onChildPhotoUploaded(String childId, Uri photoUrl)
    {
        Log.d(logTag, "onUploadChildPhotoSuccess: " + photoUrl);
        // String.valueOf turns the Uri into text for the database.
        updateChildPhotoUrl(Utils.getCurrentUserId(), childId, String.valueOf(photoUrl));
    }

    @Override
    public void onChildListResponse(List<Child> children)
    {
        // Replaces the adapter's list with the latest fetch.
        childrenAdapter.setChildren(children);
    }

    @Override
    public void onChildListResponseFail()
    {
        Log.d(logTag, "onChildListResponseFail: ");
    }


    private void updateChildPhotoUrl(String parentId, String childId, String photoUrl)
    {
        // Both copies of the URL are written, the parent's kidsIds entry and the child's own
        // record, so they match. A null id skips both writes.
        if (parentId != null && childId != null)
        {
            FirebaseConstants.usersRef.child(parentId).child("kidsIds").child(childId).child("photoUrl").setValue(photoUrl);
            FirebaseConstants.childrenRef.child(childId).child("photoUrl").setValue(photoUrl);
        }
    }

    @Override
    public void onUploadFail()
    {
        Log.d(logTag, "onUploadChildPhotoError: ");
    }

    private boolean checkChildName(String typedName)
    {
        // Trims the name and collapses inner whitespace runs to one space: "  ab   cd " becomes
        // "ab cd".
        typedName = typedName.trim().replaceAll("\\s+", " ");

        if (Utils.isValidText(typedName))
        {
            // A valid name is stored for buildChild even if addChild then rejects another field.
            childLastName = typedName;
            Log.d(logTag, "checkName:last name " + childLastName);
            return true;
        }
        return false;
    }

    /**
     * The host activity implements this, and onAttach enforces it.
     */
    public interface OnProfileFragmentInteractionListener
    {
        void navigateBack();

        void openEditProfile();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dismissed here so the dialog cannot outlive the view its callback updates.
        if (datePickerDialog != null)
        {
            datePickerDialog.dismiss();
        }
        datePickerDialog = null;
        // Tells the presenter to stop listening once the view is gone.
        presenter.stopListening();
    }
}
