/*
 * Callbacks through which results reach the profile screen: loading start, upload failure, a
 * picked child bitmap, the parent's data, and the child list or its failure.
 */
package com.pribevio.kidocine.view.profile;

import android.graphics.Bitmap;

import com.pribevio.kidocine.model.users.Child;
import com.pribevio.kidocine.model.users.Parent;
import com.pribevio.kidocine.view.BaseView;

import java.util.List;

public interface ProfileView extends BaseView
{
    void onLoadingStart();

    @Override
    void onUploadFail();

    void showChildPhoto(Bitmap bitmap);

    void onUserDataResponse(Parent parent);

    void onChildListResponse(List<Child> children);

    void onChildListResponseFail();
}
