/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * a sign-in session with its access token; opening it tells the status callbacks that
 * UiLifecycleHelper registered.
 */
package com.facebook;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    static final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();

    private SessionState state = SessionState.CREATED;
    private final String accessToken = UUID.randomUUID().toString();

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void open() {
        state = SessionState.OPENED;
        for (StatusCallback callback : callbacks) {
            callback.call(this, state, null);
        }
    }
}
