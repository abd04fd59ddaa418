// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount: in-memory, no network.
package com.google.android.gms.auth.api.signin;

/** No sign-in yields one here. */
public abstract class GoogleSignInAccount {
    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract String getIdToken();

    public abstract String getServerAuthCode();
}
