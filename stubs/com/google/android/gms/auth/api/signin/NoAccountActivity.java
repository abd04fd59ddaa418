// Part of the stand-in for Google Sign-In: in-memory, no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen a sign-in intent opens: with no Google account here it closes at once with
 * RESULT_CANCELED.
 */
public class NoAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
