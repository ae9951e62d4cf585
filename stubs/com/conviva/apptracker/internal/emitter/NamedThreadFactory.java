// Stand-in for the Conviva app tracker SDK's NamedThreadFactory (SDK not served): threads named by
// a prefix and a running number, so the tracker's pools can be told apart.
package com.conviva.apptracker.internal.emitter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger number = new AtomicInteger(1);

    NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix + number.getAndIncrement());
    }
}
