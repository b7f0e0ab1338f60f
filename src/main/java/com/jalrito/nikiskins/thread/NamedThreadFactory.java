/*
 * Wraps another ThreadFactory so that each thread it creates keeps the delegate's name with "-"
 * and a suffix appended.
 */
package com.jalrito.nikiskins.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private ThreadFactory delegate;
    private String threadNameSuffix;

    public NamedThreadFactory(ThreadFactory delegate, String threadNameSuffix) {
        // A null delegate falls back to the JDK default factory.
        this.delegate = delegate != null ? delegate : Executors.defaultThreadFactory();
        this.threadNameSuffix = threadNameSuffix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = delegate.newThread(r);
        // For example, pool-1-thread-1 with the suffix io becomes pool-1-thread-1-io.
        thread.setName(thread.getName() + "-" + threadNameSuffix);
        return thread;
    }
}
