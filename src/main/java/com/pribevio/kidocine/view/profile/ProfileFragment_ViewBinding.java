/*
 * ButterKnife.bind(this, view) in ProfileFragment.onCreateView creates this binding, which fills
 * the fragment's @BindView fields and wires its @OnClick methods. The constructor looks up each id
 * in the inflated layout and casts it to the field's type. For each clickable view it installs a
 * DebouncingOnClickListener that forwards to the matching fragment method. Every clickable view is
 * also kept in a field so unbind can remove its listener. unbind undoes all of this, and a second
 * call on the same instance throws.
 */
package com.pribevio.kidocine.view.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevio.kidocine.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder
{
    /**
     * The fragment being bound. unbind sets it to null, which also marks the binding as cleared.
     */
    private ProfileFragment target;

    /**
     * Kept only so unbind can detach the click listeners, since several of these views have no
     * fragment field.
     */
    private View backView;
    private View editProfileView;
    private View childPhotoView;
    private View logoutView;
    private View addKidsView;
    private View changeGenderLeftView;
    private View changeGenderRightView;
    private View childAgeView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source)
    {
        this.target = target;

        // Reused holder for the view currently being wired.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has a different type. The quoted text names the field in that message.
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mRlToolbar'", RelativeLayout.class);
        // A view with both a field and a click method is looked up once and then cast, so the same
        // instance gets the field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_left_toolbar_icon, "field 'mIvBack' and method 'onBackClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_left_toolbar_icon, "field 'mIvBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so a quick double tap calls onBackClick only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_toolbar_icon, "field 'mIvEditProfile' and method 'onEditProfileClick'");
        target.mIvEditProfile = Utils.castView(view, R.id.iv_right_toolbar_icon, "field 'mIvEditProfile'", ImageView.class);
        editProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onEditProfileClick();
            }
        });
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'mTvUserEmail'", TextView.class);
        target.mTvUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_phone_number, "field 'mTvUserPhoneNumber'", TextView.class);
        target.mRivUserProfilePhoto = Utils.findRequiredViewAsType(source, R.id.riv_profile_photo, "field 'mRivUserProfilePhoto'", ImageView.class);
        target.mRvChildren = Utils.findRequiredViewAsType(source, R.id.rv_children, "field 'mRvChildren'", RecyclerView.class);
        target.mRlAddChild = Utils.findRequiredViewAsType(source, R.id.rl_add_child, "field 'mRlAddChild'", RelativeLayout.class);
        target.mEtChildName = Utils.findRequiredViewAsType(source, R.id.et_child_name, "field 'mEtChildName'", EditText.class);
        // The layout must use RoundedImageView for this id, or the cast throws.
        view = Utils.findRequiredView(source, R.id.riv_child_photo, "field 'mRivChildPhoto' and method 'onClickPickImage'");
        target.mRivChildPhoto = Utils.castView(view, R.id.riv_child_photo, "field 'mRivChildPhoto'", RoundedImageView.class);
        childPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickPickImage();
            }
        });
        // One listener serves both saving a child and logging out, and
        // ProfileFragment.onLogoutClick chooses between them.
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onLogoutClick'");
        target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onLogoutClick();
            }
        });
        target.mIvChildGender = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'mIvChildGender'", ImageView.class);
        target.mTvChildAge = Utils.findRequiredViewAsType(source, R.id.tv_child_age, "field 'mTvChildAge'", TextView.class);
        // Method-only binding: the view is looked up just to attach a listener, and no fragment
        // field receives it.
        view = Utils.findRequiredView(source, R.id.btn_add_kids, "method 'onAddKidsClick'");
        addKidsView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onAddKidsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_change_gender_left, "method 'onChangeGenderLeftArrowClick'");
        changeGenderLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onChangeGenderLeftArrowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_change_gender_rigth, "method 'onChangeGenderRightArrowClick'");
        changeGenderRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onChangeGenderRightArrowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_child_age, "method 'onChildAgeClick'");
        childAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onChildAgeClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        ProfileFragment target = this.target;
        // A second unbind throws here instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so the guard above trips on any later call.
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of a torn-down layout.
        target.mRlToolbar = null;
        target.mIvBack = null;
        target.mIvEditProfile = null;
        target.mTvToolbarTitle = null;
        target.mTvUserName = null;
        target.mTvUserEmail = null;
        target.mTvUserPhoneNumber = null;
        target.mRivUserProfilePhoto = null;
        target.mRvChildren = null;
        target.mRlAddChild = null;
        target.mEtChildName = null;
        target.mRivChildPhoto = null;
        target.mBtnLogout = null;
        target.mIvChildGender = null;
        target.mTvChildAge = null;

        // Each anonymous listener holds the fragment as its target, so each is removed before the
        // kept view reference is dropped.
        backView.setOnClickListener(null);
        backView = null;
        editProfileView.setOnClickListener(null);
        editProfileView = null;
        childPhotoView.setOnClickListener(null);
        childPhotoView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        addKidsView.setOnClickListener(null);
        addKidsView = null;
        changeGenderLeftView.setOnClickListener(null);
        changeGenderLeftView = null;
        changeGenderRightView.setOnClickListener(null);
        changeGenderRightView = null;
        childAgeView.setOnClickListener(null);
        childAgeView = null;
    }
}
