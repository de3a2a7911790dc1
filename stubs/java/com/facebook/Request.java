/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * a Graph request; "/me" answers the signed-in profile, a JSON file that the run names in the
 * system property facebook.profile; without a readable profile the request fails.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final String graphPath;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new Response(read()));
            }
        });
    }

    private JSONObject read() {
        if (!"/me".equals(graphPath)) {
            throw new UnsupportedOperationException("Graph path " + graphPath);
        }
        try {
            File profile = new File(System.getProperty("facebook.profile", ""));
            return new JSONObject(new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
