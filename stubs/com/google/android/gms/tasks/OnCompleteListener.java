// Stand-in for com.google.android.gms.tasks.OnCompleteListener: in-memory, no network.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
