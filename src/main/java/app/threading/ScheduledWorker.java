/*
 * Scheduler worker backed by its own ScheduledExecutorService built from the given thread factory.
 * schedule routes through scheduleActual, which wraps the runnable with RxJava's onSchedule hook,
 * optionally registers it with a parent container, and submits it now or after a delay.
 * scheduleDirect and schedulePeriodicallyDirect do the same without a parent. A volatile disposed
 * flag makes schedule return an empty disposable once the worker is shut down, either abruptly by
 * dispose or gently by shutdownExecutor.
 */
package app.threading;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;

public class ScheduledWorker extends Scheduler.Worker {

    private final ScheduledExecutorService executor;
    /**
     * Volatile so that a shutdown on one thread is seen by schedule calls on others; it is set
     * once and never cleared.
     */
    volatile boolean disposed;

    public ScheduledWorker(ThreadFactory threadFactory) {
        this.executor = SchedulerPoolFactory.create(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable runnable) {
        return schedule(runnable, 0L, null);
    }

    @Override
    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        // After dispose, nothing is scheduled and EmptyDisposable.INSTANCE is returned in its place.
        return this.disposed ? EmptyDisposable.INSTANCE : scheduleActual(runnable, delay, unit, null);
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            // shutdownNow attempts to interrupt running tasks and drops queued ones, unlike
            // shutdownExecutor, which lets queued work finish.
            this.executor.shutdownNow();
        }
    }

    public io.reactivex.internal.schedulers.ScheduledRunnable scheduleActual(Runnable action, long delayTime, TimeUnit unit, DisposableContainer parent) {
        Runnable decoratedRunnable = RxJavaPlugins.onSchedule(action);
        io.reactivex.internal.schedulers.ScheduledRunnable runner = new io.reactivex.internal.schedulers.ScheduledRunnable(decoratedRunnable, parent);
        if (parent != null) {
            // When parent.add returns false, the runner is returned without ever being submitted.
            if (!parent.add(runner)) {
                return runner;
            }
        }

        Future<?> future;
        try {
            // Delays of zero or less go straight to submit and ignore unit, so schedule(Runnable) can pass a null
            // unit.
            if (delayTime <= 0) {
                future = executor.submit((Callable) runner);
            } else {
                future = executor.schedule((Callable) runner, delayTime, unit);
            }
            // Linking the future lets disposing the runner cancel the submitted work.
            runner.setFuture(future);
        } catch (RejectedExecutionException ex) {
            // On rejection the runner is handed to parent.remove and still returned, even though it has
            // no future.
            if (parent != null) {
                parent.remove(runner);
            }
            RxJavaPlugins.onError(ex);
        }
        return runner;
    }

    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Runnable decoratedRunnable = RxJavaPlugins.onSchedule(run);

        ScheduledDirectTask task = new ScheduledDirectTask(decoratedRunnable);
        try {
            // As in scheduleActual, delays of zero or less submit at once; this path doesn't read
            // disposed, and after shutdown the executor's rejection makes it return
            // EmptyDisposable.INSTANCE.
            Future<?> future = delay <= 0 ? executor.submit(task) : executor.schedule(task, delay, unit);
            task.setFuture(future);
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);

            return EmptyDisposable.INSTANCE;
        }

        return task;
    }

    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);
        // Holds a rejection from either branch so that it is reported once below.
        RejectedExecutionException ex;

        // A period of zero or less becomes a self-resubmitting ScheduledRunnable that runs back to
        // back without pause. A positive period uses fixed-rate scheduling, so with initialDelay
        // 100 and period 50 in milliseconds, runs start at 100, 150, 200 and so on.
        if (period <= 0L) {
            ScheduledRunnable task = new ScheduledRunnable(decoratedRun, executor);
            try {
                Future<?> future = initialDelay <= 0 ? executor.submit(task) : executor.schedule(task, initialDelay, unit);
                task.setSyncFuture(future);
                return task;
            } catch (RejectedExecutionException e) {
                ex = e;
            }
        } else {
            ScheduledDirectPeriodicTask task = new ScheduledDirectPeriodicTask(decoratedRun);
            try {
                Future<?> future = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
                task.setFuture(future);
                return task;
            } catch (RejectedExecutionException e) {
                ex = e;
            }
        }

        RxJavaPlugins.onError(ex);
        return EmptyDisposable.INSTANCE;
    }

    public void shutdownExecutor() {
        if (!disposed) {
            disposed = true;
            // Plain shutdown lets already queued tasks run, but the disposed flag still blocks new
            // schedule calls.
            executor.shutdown();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
