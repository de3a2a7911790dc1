/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * the sign-in button: a click opens a new active session, which calls the status callbacks.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private List<String> readPermissions;
    private UserInfoChangedCallback userInfoChangedCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF3B5998);
        setTextColor(0xFFFFFFFF);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Session().open();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }
}
