package app.threading;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import st.s_2;

public class ScheduledWorker extends s_2.c_2 {

    private final ScheduledExecutorService executor;
    /**
     * volatile so that scheduling threads see a dispose made on another thread.
     */
    volatile boolean disposed;

    public ScheduledWorker(ThreadFactory threadFactory) {
        this.executor = l_2.a(threadFactory);
    }

    @Override
    public vt.b_2 b(Runnable runnable) {
        return c(runnable, 0L, null);
    }

    @Override
    public vt.b_2 c(Runnable runnable, long delay, TimeUnit unit) {
        // After dispose, nothing is scheduled and yt.d_2.INSTANCE is returned in its place.
        return this.disposed ? yt.d_2.INSTANCE : scheduleActual(runnable, delay, unit, null);
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.executor.shutdownNow();
        }
    }

    public k_2 scheduleActual(Runnable action, long delayTime, TimeUnit unit, yt.b_2 parent) {
        Runnable decoratedRunnable = ou.a_2.u(action);
        k_2 runner = new k_2(decoratedRunnable, parent);
        if (parent != null) {
            // When parent.a returns false, the runner is returned without ever being submitted.
            if (!parent.a(runner)) {
                return runner;
            }
        }

        Future<?> future;
        try {
            // Delays of zero or less go straight to submit and ignore unit, so b() can pass a null
            // unit.
            if (delayTime <= 0) {
                future = executor.submit((Callable) runner);
            } else {
                future = executor.schedule((Callable) runner, delayTime, unit);
            }
            runner.a(future);
        } catch (RejectedExecutionException ex) {
            // On rejection the runner is handed to parent.c and still returned, even though it has
            // no future.
            if (parent != null) {
                parent.c(runner);
            }
            ou.a_2.s(ex);
        }
        return runner;
    }

    public vt.b_2 scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Runnable decoratedRunnable = ou.a_2.u(run);

        j_2 task = new j_2(decoratedRunnable);
        try {
            Future<?> future = delay <= 0 ? executor.submit(task) : executor.schedule(task, delay, unit);
            task.a(future);
        } catch (RejectedExecutionException ex) {
            ou.a_2.s(ex);

            return yt.d_2.INSTANCE;
        }

        return task;
    }

    public vt.b_2 schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = ou.a_2.u(run);
        RejectedExecutionException ex;

        // A period of zero or less uses ScheduledRunnable, which resubmits itself after each run.
        // A positive period uses scheduleAtFixedRate. Rejections from either branch share the
        // handling below.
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
            i_2 task = new i_2(decoratedRun);
            try {
                Future<?> future = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
                task.a(future);
                return task;
            } catch (RejectedExecutionException e) {
                ex = e;
            }
        }

        ou.a_2.s(ex);
        return yt.d_2.INSTANCE;
    }

    /**
     * Unlike dispose, this uses shutdown, so tasks already queued may still run. Both set disposed
     * only once.
     */
    public void shutdownExecutor() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
