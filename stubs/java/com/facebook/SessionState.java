/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * the states of a session.
 */
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
