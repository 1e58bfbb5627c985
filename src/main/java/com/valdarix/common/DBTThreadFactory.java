/*
 * Thread factory with an atomic counter, so threads created at the same time still get distinct
 * numbered names.
 */
package com.valdarix.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the SDK's pool threads prefix-1, prefix-2, ...
 */
public class DBTThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();
    private final String prefix;

    public DBTThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet starts from 1, so the first thread is named prefix-1.
        return new Thread(r, prefix + "-" + count.incrementAndGet());
    }
}
