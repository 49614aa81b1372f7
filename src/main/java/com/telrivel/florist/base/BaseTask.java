/*
 * Runs a task's doInBackground on a shared pool of worker threads and passes the result to
 * onResult through the execute method of the TaskHandler given at construction.
 */
package com.telrivel.florist.base;

import com.telrivel.florist.base.net.TaskHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs doInBackground on a worker thread, then hands its result to onResult through the handler. */
public abstract class BaseTask {

    /**
     * The cached pool reuses idle threads and adds new ones when all are busy, so several tasks
     * can run side by side.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private final TaskHandler handler;

    public BaseTask(TaskHandler handler) {
        this.handler = handler;
    }

    protected abstract Object doInBackground();

    /**
     * It does nothing unless overridden, so a subclass that only needs the background work can
     * leave it out.
     */
    protected void onResult(Object result) {
    }

    public void start() {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground();
                handler.execute(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        });
    }
}
