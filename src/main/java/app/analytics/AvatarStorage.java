/*
 * Lists, downloads, uploads and deletes files under string paths such as "avatars/<name>.jpg",
 * looked up through db. Each operation starts an asynchronous task and reports later through a
 * Callback or an AvatarReviewCallback rather than returning a value. listAvatars routes the
 * listing through a TaskCompletionSource and ListSuccessListener into an inner AvatarListCallback
 * that reduces each path to a bare name. downloadText turns the bytes into a String through
 * DataSuccessListener, while downloadAvatar passes the raw bytes on.
 */
package app.analytics;

import c.b.d.r.e0;
import c.b.d.r.m0;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.util.Callback;
import app.util.StringUtils;

public class AvatarStorage {
    /**
     * Set once in the constructor and used for every path lookup except in listAvatars, which
     * calls c.b.d.r.d_2.b() again.
     */
    public c.b.d.r.d_2 db;

    public interface AvatarListCallback {
        void onList(List<c.b.d.r.l> avatarList);
    }

    public interface AvatarReviewCallback {
        void onAvatars(List<String> avatars);
    }

    public AvatarStorage() {
        db = c.b.d.r.d_2.b();
    }

    public void listAvatars(final AvatarReviewCallback callback) {
        AvatarListCallback listCallback = new AvatarListCallback() {
            @Override
            public void onList(List<c.b.d.r.l> avatarList) {
                List<String> ret = new ArrayList<>();
                for (c.b.d.r.l ref: avatarList) {
                    String name = ref.getPath();
                    // Keeps the text after the last '/', e.g. "avatars/cat.jpg" gives index 7 and
                    // "cat.jpg", which then goes to removeSuffix with ".jpg"; a path without '/'
                    // is used whole.
                    int start = name.lastIndexOf('/');
                    if (start != -1)
                        name = name.substring(start + 1);
                    ret.add(StringUtils.removeSuffix(name, ".jpg"));
                }

                callback.onAvatars(ret);
            }
        };

        c.b.d.r.l listRef = c.b.d.r.d_2.b().a("avatars");

        final TaskCompletionSource completionSource = new TaskCompletionSource<>();
        final ArrayList outResults = new ArrayList<>();
        final ArrayList listPageTokens = new ArrayList<>();

        // All pages of the listing are collected before completionSource completes
        listRef.listAll().addOnSuccessListener(completionSource::setResult);
        // ListSuccessListener sees the result only through completionSource, which completes when
        // the listAll success handler calls setResult; a failed listing never completes it, so
        // callback is not called.
        completionSource.getTask().addOnSuccessListener(new ListSuccessListener(this, listCallback));
    }

    public void downloadText(String folder, String avatarName, final Callback callback) {
        String pName = folder + "/" + avatarName;
        final c.b.d.r.l pRef = db.a(pName);

        // Passes 256 * 1000 = 256000; failures go to an ErrorForwarder built with a null callback,
        // so they are not reported.
        pRef.a(256 * 1000L)
                .addOnSuccessListener(new DataSuccessListener(this, callback))
                .addOnFailureListener(new ErrorForwarder(this, null));
    }

    public void deleteAvatar(String avatarName) {
        if (StringUtils.isEmpty(avatarName))
            return;

        String pName = "avatars/" + avatarName + ".jpg";
        c.b.d.r.l pRef = db.a(pName);

        TaskCompletionSource<Void> pSource = new TaskCompletionSource<>();
        // Started without listeners, so the caller never learns whether the deletion worked.
        pRef.delete();

        pSource.getTask();
    }

    public void downloadAvatar(String avatarName, final Callback callback) {
        String pName = "avatars/" + avatarName + ".jpg";
        final c.b.d.r.l pRef = db.a(pName);

        // Passes 100 * 1024 = 102400, smaller than the 256000 in downloadText; the bytes reach
        // callback unchanged.
        pRef.a(100 * 1024L)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        callback.onResult(bytes);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Failures are ignored
                    }
                });
    }

    public void uploadData(String folder, String avatarName, String data, final Callback callback) {
        if (StringUtils.isEmpty(data))
            return;

        String pName = folder + "/" + avatarName;
        c.b.d.r.l pRef = db.a(pName);

        // getBytes() uses the platform default charset, the same one DataSuccessListener decodes
        // with.
        e0 task = pRef.a(data.getBytes());

        if (callback != null)
            task.addOnSuccessListener(new OnSuccessListener<m0.b_2>() {
                @Override
                public void onSuccess(m0.b_2 b2) {
                    callback.onResult(null);
                }
            });
    }
}
