// Stand-in for com.google.firebase.auth.AuthCredential: in-memory, no network.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
