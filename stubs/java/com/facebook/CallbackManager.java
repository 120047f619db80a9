// Stand-in for the Facebook SDK's CallbackManager (Facebook login is not rebuilt): hands the login screen's
// result (LoginManager.REQUEST_CODE) to the registered callback: RESULT_CANCELED cancels, RESULT_OK carries
// the user id in LoginManager.EXTRA_USER_ID or an error text in LoginManager.EXTRA_ERROR.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data.hasExtra(LoginManager.EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(LoginManager.EXTRA_ERROR)));
        } else if (resultCode == Activity.RESULT_OK) {
            AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(LoginManager.EXTRA_USER_ID)));
            callback.onSuccess(new LoginResult());
        }
        return true;
    }
}
