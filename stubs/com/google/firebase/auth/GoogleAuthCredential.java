// Stand-in for com.google.firebase.auth.GoogleAuthCredential: in-memory, no network.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    public GoogleAuthCredential(String idToken, String accessToken) {
        // Nothing can be signed in with it here.
    }
}
