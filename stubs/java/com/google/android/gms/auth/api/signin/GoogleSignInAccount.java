// Stand-in for Play services' GoogleSignInAccount (Google sign-in is not rebuilt): the signed-in account's id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
