// Stand-in for com.google.firebase.auth.PlayGamesAuthCredential: in-memory, no network.
package com.google.firebase.auth;

public class PlayGamesAuthCredential extends AuthCredential {
    public PlayGamesAuthCredential(String serverAuthCode) {
        // Nothing can be signed in with it here.
    }
}
