/*
 * Callbacks the edit-profile presenter uses to deliver the parent, the children and a picked
 * photo, and to report load failures and email change results.
 */
package com.pribevio.kidocine.view.edit_profile;

import android.graphics.Bitmap;

import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.BaseView;

import java.util.List;

public interface EditProfileView extends BaseView {

    void onChildListFail();

    void showProfilePhoto(Bitmap bitmap);

    void showParent(Parent parent);

    void showChildren(List<Child> children);

    void onUserDataFail();

    void onChangeEmailSuccess();

    void onChangeEmailFail();

}
