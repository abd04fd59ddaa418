// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient: in-memory, no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
    }

    /** Opens NoAccountActivity, which answers at once that nobody signed in. */
    public Intent getSignInIntent() {
        return new Intent(activity, NoAccountActivity.class);
    }
}
