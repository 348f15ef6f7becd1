/*
 * Stores a task and handler and, when run, hands both to TaskHandler.handle.
 */
package tasks;

import viewholders.ContentViewHolder;

import taskmodels.Task2;

/**
 * Runnable that passes its task and handler to TaskHandler.handle().
 */
public final class TaskRunnable implements Runnable {
	public final Task2 task;
	public final TaskHandler handler;

	public TaskRunnable(ContentViewHolder contentViewHolder, Task2 task, TaskHandler handler) {
		this.task = task;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Always passes null first; the constructor's view holder is never stored.
		TaskHandler.handle(null, task, handler);
	}
}
