// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn: in-memory, no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * There is no Google account here: nobody is signed in and every sign-in result is a failure.
 */
public class GoogleSignIn {
    /** The status code of a sign-in that did not complete. */
    private static final int SIGN_IN_FAILED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    /** A failed task, complete at once. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        source.setException(new ApiException(SIGN_IN_FAILED));
        return source.getTask();
    }
}
