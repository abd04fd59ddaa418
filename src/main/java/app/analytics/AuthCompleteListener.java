/*
 * Forwards the finished anonymous Firebase Auth sign-in task to
 * GoogleSignInHelper.onAnonymousSignIn, which either starts a session or shows a login error.
 */
package app.analytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public class AuthCompleteListener implements OnCompleteListener<AuthResult> {
    public final GoogleSignInHelper helper;

    public AuthCompleteListener(GoogleSignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        helper.onAnonymousSignIn(task);
    }
}
