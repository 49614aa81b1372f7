/*
 * Stores strings and flags in the "app_prefs" file, and stores any Serializable object as Base64
 * text of its Java serialization. load, save and update queue their work on one shared worker
 * thread, so the calls run in the order they are made. Their answers are posted to the main thread
 * through answer. update reads the object, lets the callback change it and writes it back within
 * one task, so no other queued call can run between the read and the write.
 */
package com.telrivel.florist.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.telrivel.florist.base.net.RequestSender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's stored strings and objects. Objects are kept serialized; the asynchronous calls read
 * and write them on one worker thread, in order, and answer on the UI thread unless the owner
 * they were made for has been cancelled.
 */
public class AppPrefs {

    /** The answers of the asynchronous calls; each does nothing unless overridden. */
    public static class CacheCallback<T> {
        public void onLoaded(T value) {
        }

        public void onSaved(T value) {
        }

        /** Changes the stored value on the worker thread before it is saved again. */
        protected void onUpdate(T value) {
        }

        public void onComplete(T value) {
        }
    }

    /**
     * A single thread runs each queued task after the one before it, which keeps reads and writes
     * of a key in call order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Answers are posted to the UI thread's looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static SharedPreferences preferences() {
        return PDApplication.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes to disk before returning, so a save finishes before the next queued task
        // reads the same key.
        preferences().edit().putString(key, value).commit();
    }

    public static boolean get(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    /**
     * Any failure, such as a value that is not Serializable, becomes an IllegalArgumentException
     * naming the key. Inside load, save or update it is thrown on the worker thread, and no answer
     * is posted.
     */
    public static void saveCache(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and readCache decodes it with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }

    public static void removeCache(String key) {
        preferences().edit().remove(key).commit();
    }

    /** The stored object, or defValue when there is none or it no longer reads. */
    @SuppressWarnings("unchecked")
    static <T> T readCache(String key, T defValue) {
        // A missing key reads as empty text and returns defValue.
        String text = getString(key, "");
        if (text.isEmpty()) {
            return defValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return (T) in.readObject();
        } catch (Exception e) {
            return defValue;
        }
    }

    public static <T> void load(final String key, final T defValue, final Object owner, final CacheCallback<T> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // This read runs on the worker thread, and the callback runs later on the main
                // thread.
                final T value = readCache(key, defValue);
                answer(owner, new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(value);
                    }
                });
            }
        });
    }

    public static <T> void save(final String key, final T value, final Object owner, final CacheCallback<T> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                saveCache(key, value);
                answer(owner, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaved(value);
                    }
                });
            }
        });
    }

    public static <T> void update(final String key, final T defValue, final Object owner, final CacheCallback<T> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final T value = readCache(key, defValue);
                // The callback must change value in place, because only this same object is saved
                // afterwards.
                callback.onUpdate(value);
                saveCache(key, value);
                answer(owner, new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(value);
                    }
                });
            }
        });
    }

    private static void answer(final Object owner, final Runnable runnable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // An owner that is not a RequestSender, null included, always gets its answer. A
                // RequestSender gets it only if it is not cancelled at the moment the post runs.
                if (!(owner instanceof RequestSender) || !((RequestSender) owner).isCancelled()) {
                    runnable.run();
                }
            }
        });
    }
}
