// Stand-in for com.google.android.gms.common.api.Scope: in-memory, no network.
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String uri) {
    }
}
