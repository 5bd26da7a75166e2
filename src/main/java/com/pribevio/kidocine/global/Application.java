/*
 * Sets up process-wide libraries when the app process is created: the Facebook SDK first, then
 * Calligraphy's default font, and finally it starts ApplicationStopService.
 */
package com.pribevio.kidocine.global;

import android.content.Intent;

import com.facebook.FacebookSdk;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.service.ApplicationStopService;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends android.app.Application {

    private static final String TAG = Application.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);

        // The font path is resolved inside the app's assets; a view can use a different font
        // through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GothaProReg.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        startService(new Intent(this, ApplicationStopService.class));
    }
}
