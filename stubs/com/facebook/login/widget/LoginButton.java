// Stand-in for the Facebook login button (not served by any registry): a click opens the login
// screen; its result becomes a token whose profile fields are the result's other extras.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginActivity;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    static final int REQUEST_CODE = 0xFB0;

    private ArrayList<String> permissions = new ArrayList<>();
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        manager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN) == null) {
                    callback.onError(new FacebookException("login failed"));
                } else {
                    Bundle profile = new Bundle(data.getExtras());
                    profile.remove(LoginActivity.EXTRA_ACCESS_TOKEN);
                    profile.remove("permissions");
                    AccessToken token = new AccessToken(data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN), profile);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    /**
     * Each click starts a login in this stub, even when a token is current; the SDK's button
     * instead offers to log out while someone is signed in.
     */
    private void logIn() {
        Intent intent = new Intent(getContext(), LoginActivity.class).putStringArrayListExtra("permissions", permissions);
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
            return;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
