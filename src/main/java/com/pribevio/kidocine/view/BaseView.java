/*
 * Callbacks that report how a user or child photo upload ended, passing the resulting URI on
 * success.
 */
package com.pribevio.kidocine.view;

import android.net.Uri;

public interface BaseView {

    void onPhotoUploaded(Uri uri);

    void onUploadError();

    void onUploadFail();

    void onChildPhotoUploaded(String childId, Uri uri);
}
