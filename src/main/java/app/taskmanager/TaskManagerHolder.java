package app.taskmanager;

import androidx.annotation.NonNull;

import com.kochava.core.task.manager.internal.TaskManagerApi;

import tasks.TaskManagerFactory;

/**
 * Lazily creates one shared task manager for the process.
 */
@SuppressWarnings("all")
public final class TaskManagerHolder
{
    private static final Object lock = new Object();
    private static volatile TaskManagerApi instance;

    @NonNull
    public static TaskManagerApi get()
    {
        // Double-checked lock; the field is volatile, so another thread sees it fully built
        // without the lock.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = TaskManagerFactory.create();
                }
            }
        }
        return instance;
    }
}
