/*
 * Supplies one shared OkHttpClient whose network interceptor wraps each response body in a
 * ProgressResponseBody. That wrapper reports bytes read, together with the request URL, to the
 * single LISTENER. LISTENER posts each report to every registered listener on the main thread.
 * Listeners are held only through weak references, so a caller must keep its own strong reference.
 * Entries that have been collected are pruned during dispatch.
 */
package com.caltevex.sysj.glide4loader.support;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// 用于扩展okhttp的拦截器，用于监听进度,需要注意的是，这里需要feed Glide的okhttp,而不是应用内的okhttp.
public class ProgressManager {
    private static OkHttpClient okHttpClient;
    static List<WeakReference<OnProgressListener>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<OnProgressListener>>());

    private ProgressManager() {
    }

    public static OkHttpClient getOkHttpClient() {
        // Built on the first call and reused on every later call.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            // Only the body is replaced; the status and headers stay as they were,
                            // so the caller sees the same response with progress reporting added.
                            return response.newBuilder().body(
                                    new ProgressResponseBody(request.url().toString(), response.body(), LISTENER))
                                    .build();
                        }
                    }).build();
        }
        return okHttpClient;
    }

    // 把进度分发到主线程上的各个监听者，并清理已被回收的监听者
    private static final OnProgressListener LISTENER = new OnProgressListener() {

        // Bound to the main looper so callbacks run on the UI thread, whatever thread OkHttp reads
        // on.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onProgress(final String imageUrl, final long bytesRead, final long totalBytes, final boolean isDone, final GlideException exception) {
            if (listeners == null || listeners.size() == 0) return;
            // Locks the list's own monitor, the same lock synchronizedList uses, so add and remove
            // calls cannot run between the index steps.
            synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                final OnProgressListener listener = listeners.get(i).get();
                if (listener == null) {
                    // Removing shifts later entries left; i-- re-checks the current index. For [A,
                    // cleared, B] at i=1, B moves to index 1, i goes to 0 and then back to 1.
                    listeners.remove(i);
                    i--;
                    continue;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                    }
                });
            }
            }
        }
    };


    public static void addProgressListener(OnProgressListener listener) {
        if (listener == null) return;
        // Duplicates are refused by identity, so adding the same listener twice registers it once.
        if (findProgressListener(listener) == null)
            listeners.add(new WeakReference<>(listener));
    }

    public static void removeProgressListener(OnProgressListener listener) {
        if (listener == null) return;
        WeakReference<OnProgressListener> remove = findProgressListener(listener);
        if (remove != null)
            listeners.remove(remove);
    }

    private static WeakReference<OnProgressListener> findProgressListener(OnProgressListener listener) {
        if (listener == null) return null;
        if (listeners == null || listeners.size() == 0) return null;
        synchronized (listeners) {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<OnProgressListener> weak = listeners.get(i);
            // Compares by identity with ==, not equals; a cleared reference returns null and never
            // matches.
            if (weak.get() == listener)
                return weak;
        }
        }
        return null;
    }
}
