/*
 * Runs posted Runnables one at a time on its own looper thread. post works only after start has
 * created the handler.
 */
package com.jalrito.nikiskins.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class SerialHandlerThread extends HandlerThread {
    private Handler handler;

    public SerialHandlerThread(String name) {
        super(name);
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until this thread's looper is ready, so the handler is bound to this
        // thread.
        handler = new Handler(getLooper());
    }
}
