/*
 * Repeats a task back to back on an executor: each call runs the task once and submits itself
 * again, and dispose stops the chain. Two atomic slots hold the first future, set by the
 * scheduler, and the latest resubmitted future. dispose swaps both to a shared sentinel and
 * cancels what they held, and any future stored later sees the sentinel and is cancelled.
 */
package app.threading;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

final class ScheduledRunnable implements Callable<Void>, Disposable {

    final AtomicReference syncFuture;
    /**
     * Reassigned on every resubmission, so it holds the most recent pending run.
     */
    final AtomicReference executorFuture;
    final Runnable task;
    Thread runner;
    final ExecutorService executor;

    static final FutureTask SENTINEL = new FutureTask(Functions.EMPTY_RUNNABLE, null);
    ScheduledRunnable(Runnable task, ExecutorService executor) {
        this.task = task;
        this.syncFuture = new AtomicReference();
        this.executorFuture = new AtomicReference();
        this.executor = executor;
    }

    // Runs the task, then resubmits itself to the executor
    @Override
    public Void call() {
        // Recorded so that cancellation from inside the task passes false and doesn't interrupt
        // the running thread.
        runner = Thread.currentThread();
        try {
            task.run();
            setExecutorFuture(executor.submit(this));
            runner = null;
        } catch (Throwable ex) {
            // A throwing task or a rejected resubmission ends the chain; the error goes to
            // RxJavaPlugins.onError.
            runner = null;
            RxJavaPlugins.onError(ex);
        }
        return null;
    }

    void setSyncFuture(Future future) {
        Future current;
        Future expected;
        do {
            current = (Future)syncFuture.get();
            if (current == SENTINEL) {
                future.cancel(runner != Thread.currentThread());
                return;
            }
            expected = current;
            current = future;
        } while (!syncFuture.compareAndSet(expected, current));
    }

    void setExecutorFuture(Future future) {
        Future current;
        Future expected;
        do {
            current = (Future)executorFuture.get();
            if (current == SENTINEL) {
                future.cancel(runner != Thread.currentThread());
                return;
            }
            expected = current;
            current = future;
        } while (!executorFuture.compareAndSet(expected, current));
    }

    @Override
    public void dispose() {
        AtomicReference ref = syncFuture;
        FutureTask sentinel = SENTINEL;
        Future f = (Future)ref.getAndSet(sentinel);
        if (f != null && f != sentinel) {
            f.cancel(runner != Thread.currentThread());
        }
        f = (Future)executorFuture.getAndSet(sentinel);
        if (f != null && f != sentinel) {
            f.cancel(runner != Thread.currentThread());
        }
    }

    @Override
    public boolean isDisposed() {
        // Only the first slot is checked; dispose sets both slots together.
        return syncFuture.get() == SENTINEL;
    }
}
