/*
 * Holds the Future of a scheduled task in an atomic reference so that it can be cancelled through
 * RxJava's Disposable interface, using two FutureTask sentinels that mark the finished and
 * disposed states. setFuture and dispose race via compare-and-set, so a future stored after
 * disposal is cancelled at once instead of being kept.
 */
package app.threading;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

abstract class ReferenceDisposable extends AtomicReference<Future> implements Disposable {

    private static final long serialVersionUID = 1811839108042568751L;

    protected static final FutureTask DONE;
    protected static final FutureTask DISPOSED;
    protected final Runnable task;
    /**
     * Compared against the calling thread so that a task cancelling itself doesn't interrupt its
     * own thread.
     */
    protected Thread runner;

    static {
        DONE = new FutureTask(Functions.EMPTY_RUNNABLE, null);
        DISPOSED = new FutureTask(Functions.EMPTY_RUNNABLE, null);
    }

    ReferenceDisposable(final Runnable task) {
        this.task = task;
    }

    public final void setFuture(Future future) {
        Future current;
        Future expected;
        do {
            current = get();
            if (current == DONE) {
                return;
            }
            if (current == DISPOSED) {
                // Disposal already happened, so the incoming future is cancelled right away.
                future.cancel(runner != Thread.currentThread());
                return;
            }
            expected = current;
            current = future;
        } while (!compareAndSet(expected, current));

    }

    @Override
    public final void dispose() {
        Future future = get();
        if (future != DONE && future != DISPOSED) {
            if (compareAndSet(future, DISPOSED) && future != null) {
                future.cancel(runner != Thread.currentThread());
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        Future current = get();
        return current == DONE || current == DISPOSED;
    }
}
