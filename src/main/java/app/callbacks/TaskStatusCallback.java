/*
 * Single-method listener reporting a task name, package name, id and success flag.
 */
package app.callbacks;

public interface TaskStatusCallback {
    void onTaskStatus(String taskName, String pkgName, int id, boolean success);
}
