// Stand-in for com.google.android.gms.tasks.Continuation: in-memory, no network.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
