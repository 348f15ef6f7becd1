/*
 * Creates threads named by a prefix and a running count, using the inherited AtomicLong as that
 * counter. Every thread gets the configured priority and is made a daemon; when the daemon flag is
 * true the thread is a NonBlockingThread, which carries RxJava's non-blocking marker interface.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    static final class NonBlockingThread extends Thread implements io.reactivex.internal.schedulers.NonBlockingThread {

        NonBlockingThread(final Runnable runnable, final String name) {
            super(runnable, name);
        }
    }

    private static final long serialVersionUID = -7789753024099756196L;

    final String prefix;

    final int priority;

    final boolean daemon;

    public NamedThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY, false);
    }

    public NamedThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    public NamedThreadFactory(String prefix, int priority, boolean nonBlocking) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = nonBlocking;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet makes numbering start at 1: prefix "io" yields io-1, io-2 and so on,
        // with no repeats across threads.
        String name = prefix + '-' + incrementAndGet();
        Thread t;
        if (daemon) {
            t = new NonBlockingThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }
}
