package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's GraphRequest (see LocalFacebook): the "me" request answers the
 * local profile (id, and the "fields" asked for of email, first_name, last_name, name) on the main
 * looper; without a current access token it answers null.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns void, where the real executeAsync returns a GraphRequestAsyncTask; the answer is
     * built locally and only the callback is posted.
     */
    public final void executeAsync() {
        final JSONObject me = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    private JSONObject answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        // A stale or missing token gives a null object and a response with no error, unlike the
        // real SDK.
        if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken())) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        List<String> asked = Arrays.asList(fields.split("\\s*,\\s*"));
        JSONObject me = new JSONObject();
        try {
            me.put("id", LocalFacebook.USER_ID);
            if (asked.contains("email")) me.put("email", LocalFacebook.EMAIL);
            if (asked.contains("first_name")) me.put("first_name", LocalFacebook.FIRST_NAME);
            if (asked.contains("last_name")) me.put("last_name", LocalFacebook.LAST_NAME);
            if (asked.contains("name")) me.put("name", LocalFacebook.FIRST_NAME + " " + LocalFacebook.LAST_NAME);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
