// Stand-in for com.google.firebase.auth.FirebaseAuth: in-memory, no network.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * Only a guest (anonymous) sign-in succeeds, with a generated user id; there is no account to sign
 * in with a credential.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // The id is made locally and the task returned is already complete; the real call asks the
        // server for the user.
        final String uid = "guest-" + UUID.randomUUID();
        synchronized (this) {
            currentUser = new FirebaseUser() {
                @Override
                public String getUid() {
                    return uid;
                }

                @Override
                public String getDisplayName() {
                    return null;
                }
            };
        }
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult() {
        });
        return source.getTask();
    }

    /**
     * Fails for every credential.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(new Exception("No Google account in this build"));
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
