package frames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background work for frame strips. Tasks carry an id, by which they are cancelled, a start delay
 * and a serial key: tasks of one serial key run one after another, in the order submitted.
 */
public final class FrameCache {

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    private static final List<Task> TASKS = new ArrayList<>();

    private FrameCache() {
    }

    public static synchronized void submit(Task task) {
        boolean waits = false;
        for (Task other : TASKS) {
            if (other.serial.equals(task.serial)) {
                waits = true;
                break;
            }
        }
        TASKS.add(task);
        if (!waits) {
            schedule(task);
        }
    }

    /** Drops the waiting tasks of this id and cancels its running ones. */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        List<String> serials = new ArrayList<>();
        for (int i = TASKS.size() - 1; i >= 0; i--) {
            Task task = TASKS.get(i);
            if (task.id.equals(id)) {
                task.cancelled = true;
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);
                }
                if (!task.running) {
                    TASKS.remove(i);
                    serials.add(task.serial);
                }
            }
        }
        for (String serial : serials) {
            startNext(serial);
        }
    }

    private static void schedule(Task task) {
        task.future = EXECUTOR.schedule(task, task.delayMillis, TimeUnit.MILLISECONDS);
    }

    private static synchronized void finished(Task task) {
        TASKS.remove(task);
        startNext(task.serial);
    }

    /** Starts the first waiting task of a serial key unless one of that key is already started. */
    private static void startNext(String serial) {
        for (Task next : TASKS) {
            if (next.serial.equals(serial)) {
                if (next.future == null) {
                    schedule(next);
                }
                return;
            }
        }
    }

    public abstract static class Task implements Runnable {

        private final String id;
        private final long delayMillis;
        private final String serial;
        private volatile Future<?> future;
        private volatile boolean running;
        private volatile boolean cancelled;

        public Task(String id, long delayMillis, String serial) {
            this.id = id;
            this.delayMillis = delayMillis;
            this.serial = serial;
        }

        public abstract void execute();

        /** True once the task's id was cancelled; long work checks it between steps. */
        protected boolean isCancelled() {
            return cancelled;
        }

        @Override
        public final void run() {
            running = true;
            try {
                if (!cancelled) {
                    execute();
                }
            } finally {
                finished(this);
            }
        }
    }
}
