// Stand-in for StorageReference (Firebase Storage): in-memory, no network.
package c.b.d.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class l {
    private final d_2 storage;
    private final String path;

    l(d_2 storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Downloads the bytes; fails when nothing is stored here or it is larger than maxBytes. */
    public Task<byte[]> a(long maxBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        byte[] data;
        synchronized (storage) {
            data = storage.files.get(path);
        }
        if (data == null)
            source.setException(new FileNotFoundException("Object does not exist at location " + path));
        else if (data.length > maxBytes)
            source.setException(new IOException("Object at " + path + " is larger than " + maxBytes + " bytes"));
        else
            source.setResult(data.clone());
        return source.getTask();
    }

    /** Stores the bytes here, replacing what was there. */
    public e0 a(byte[] bytes) {
        synchronized (storage) {
            storage.files.put(path, bytes.clone());
        }
        return new e0(new m0.b_2());
    }

    /** Lists the files directly under this place. */
    public Task<f_2> listAll() {
        List<l> items = new ArrayList<>();
        String prefix = path + "/";
        synchronized (storage) {
            for (String file : storage.files.keySet())
                if (file.startsWith(prefix) && file.indexOf('/', prefix.length()) < 0)
                    items.add(new l(storage, file));
        }
        TaskCompletionSource<f_2> source = new TaskCompletionSource<>();
        source.setResult(new f_2(items));
        return source.getTask();
    }

    /** Deletes the file; fails when nothing is stored here. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean removed;
        synchronized (storage) {
            removed = storage.files.remove(path) != null;
        }
        if (removed)
            source.setResult(null);
        else
            source.setException(new FileNotFoundException("Object does not exist at location " + path));
        return source.getTask();
    }
}
