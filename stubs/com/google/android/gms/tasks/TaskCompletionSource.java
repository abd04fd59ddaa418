// Stand-in for com.google.android.gms.tasks.TaskCompletionSource: in-memory, no network.
package com.google.android.gms.tasks;

/** The producer side of one Task. */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
