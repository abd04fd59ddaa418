// Stand-in for com.google.firebase.auth.FirebaseUser: in-memory, no network.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getDisplayName();
}
