// Stand-in for the Facebook SDK's login button (com.facebook.login.widget.LoginButton): a plain
// button that the login layout can hold; it signs nobody in: a click ends as cancelled.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored here; the SDK delivers the login result through it.
        setOnClickListener(v -> callback.onCancel());
    }
}
