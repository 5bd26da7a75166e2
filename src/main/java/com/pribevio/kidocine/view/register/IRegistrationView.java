/*
 * Declares the callbacks a registration presenter uses to report photo selection, upload errors,
 * sent confirmation letters and registration failures.
 */
package com.pribevio.kidocine.view.register;

import android.graphics.Bitmap;

import com.pribevio.kidocine.view.BaseView;

public interface IRegistrationView extends BaseView {

    @Override
    void onUploadError();

    void setSelectedPhoto(Bitmap photo);

    void onConfirmationLetterSent(String userId);

    void onRegistrationError();
}
