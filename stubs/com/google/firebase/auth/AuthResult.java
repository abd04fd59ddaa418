// Stand-in for com.google.firebase.auth.AuthResult: in-memory, no network.
package com.google.firebase.auth;

/** The callers read nothing from it. */
public interface AuthResult {
}
