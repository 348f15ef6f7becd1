/*
 * RxJava scheduler whose every worker is a new ScheduledWorker, so each worker owns a separate
 * executor built from the thread factory.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;

import io.reactivex.Scheduler;

public final class NewThreadScheduler extends Scheduler {

    private static final NamedThreadFactory DEFAULT_THREAD_FACTORY;

    final ThreadFactory threadFactory;

    static {
        // The system property rx2.newthread-priority is clamped to 1..10, so 15 becomes 10 and 0
        // becomes 1; when it is absent, NORM_PRIORITY is used.
        int p = Math.max(1, Math.min(10, Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));
        DEFAULT_THREAD_FACTORY = new NamedThreadFactory("RxNewThreadScheduler", p);
    }


    public NewThreadScheduler() {
        this(DEFAULT_THREAD_FACTORY);
    }


    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public Worker createWorker() {
        return new ScheduledWorker(threadFactory);
    }
}
