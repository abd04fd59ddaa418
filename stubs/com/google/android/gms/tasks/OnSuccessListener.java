// Stand-in for com.google.android.gms.tasks.OnSuccessListener: in-memory, no network.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
