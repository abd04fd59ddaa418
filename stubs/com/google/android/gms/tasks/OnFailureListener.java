// Stand-in for com.google.android.gms.tasks.OnFailureListener: in-memory, no network.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
