// Stand-in for Play services' GoogleSignIn (Google sign-in is not rebuilt): the client, and the sign-in screen's
// result read back as a Task. The result carries the account id in EXTRA_ACCOUNT_ID; without it sign-in failed.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static final String EXTRA_ACCOUNT_ID = "account_id";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return new Task<>(null, new ApiException("sign-in cancelled or failed"));
        }
        return new Task<>(new GoogleSignInAccount(id), null);
    }
}
