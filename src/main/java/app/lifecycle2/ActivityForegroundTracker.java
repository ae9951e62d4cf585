/*
 * Keeps a foreground flag and tells listeners when it changes. Starting or resuming an activity
 * cancels the pending exit task and sets the flag. Stopping the tracked activity re-arms that task
 * with a 3000 ms delay. A UI-hidden trim or an onExit call clears the flag. All callbacks
 * synchronize on the tracker. Listener calls are made on a snapshot of the listeners, handed to
 * the task manager's g method.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.lifecycle.ExitCallback;
import app.lifecycle.ForegroundTask;
import app.lifecycle.ForegroundTaskFactory;
import app.task.TaskHandle;
import app.task.TaskQueue;
import app.util2.AppUtils;
import app.util2.ValueUtils;

/**
 * Tracks whether the app is in the foreground using activity lifecycle and memory trim callbacks
 * registered with an Android application context.
 */
@Instrumented
public final class ActivityForegroundTracker implements ForegroundTracker, Application.ActivityLifecycleCallbacks, ComponentCallbacks2, ExitCallback {
  /**
   * addListener removes before adding, so each listener appears once, and re-adding one moves it
   * to the end of the dispatch order.
   */
  private final List<ForegroundListener> listeners = Collections.synchronizedList(new ArrayList<>());
  private final Context context;
  private final TaskManagerApi taskManager;
  private final TaskHandle backgroundTask;
  private volatile boolean applicationRegistered = false;
  private volatile boolean inForeground = false;
  /**
   * Set by onActivityStarted and cleared by every onActivityStopped, whichever activity stopped.
   * Pause and resume only fill it when it is empty.
   */
  private WeakReference<Activity> currentActivity = null;

  @NonNull
  public static ForegroundTracker create(@NonNull Context context, @NonNull TaskManagerApi taskManager) {
    return new ActivityForegroundTracker(context, taskManager);
  }

  private ActivityForegroundTracker(Context context, TaskManagerApi taskManager) {
    super();
    this.context = context;
    this.taskManager = taskManager;

    ForegroundTask foregroundTask = ForegroundTaskFactory.createTask(this);
    // One task is created per tracker and reused for its lifetime; the code below only cancels it
    // and sets its delay.
    this.backgroundTask = taskManager.a(TaskQueue.Worker, foregroundTask);

    // Only an Application context registers for lifecycle and trim callbacks; with any other
    // context, onExit is the only path that changes the flag after construction.
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(this);
      context.registerComponentCallbacks(this);
      applicationRegistered = true;
    }

    // The starting state is seeded here without notifying anyone, because no listener can be
    // registered yet.
    if (AppUtils.isAppInForeground(context)) {
      inForeground = true;
    }
  }

  @Override
  public boolean isForeground() {
    return inForeground;
  }

  @Override
  public void addListener(@NonNull ForegroundListener foregroundListener) {
    listeners.remove(foregroundListener);
    listeners.add(foregroundListener);
  }

  @Override
  public synchronized void onActivityCreated(
      @NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

  @Override
  public synchronized void onActivityDestroyed(@NonNull Activity activity) {}

  @Override
  public synchronized void onActivityPaused(@NonNull Activity activity) {
    if (currentActivity == null) {
      currentActivity = new WeakReference<>(activity);
    }
  }

  @Override
  public synchronized void onActivityResumed(@NonNull Activity activity) {
    if (currentActivity == null) {
      currentActivity = new WeakReference<>(activity);
    }
    // Resume listeners are notified on every resume, even when the app was already in the
    // foreground and no change is sent.
    enterForeground();
    notifyActivityResumed(activity);
  }

  @Override
  public synchronized void onActivitySaveInstanceState(
      @NonNull Activity activity, @NonNull Bundle bundle) {}

  @Override
  public synchronized void onActivityStarted(@NonNull Activity activity) {
    currentActivity = new WeakReference<>(activity);
    enterForeground();
  }

  @Override
  public synchronized void onActivityStopped(@NonNull Activity activity) {
    // Example: A starts, then B starts, so B is tracked; A stops, and since A is not the tracked
    // activity the task is not re-armed.
    if (inForeground && currentActivity != null) {
      Activity foregroundActivity = currentActivity.get();
      if (foregroundActivity != null && foregroundActivity.equals(activity)) {
        // Restart the delayed exit task for the stopped foreground activity.
        backgroundTask.cancel();
        backgroundTask.setDelay(3000L);
      }
    }
    currentActivity = null;
  }

  @Override
  public synchronized void onConfigurationChanged(@NonNull Configuration newConfig) {}

  @Override
  public synchronized void onLowMemory() {}

  @Override
  public synchronized void onTrimMemory(int level) {
    // Leaving on UI_HIDDEN is immediate, so the delayed task is cancelled first to keep it from
    // running afterwards.
    if (inForeground && level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      backgroundTask.cancel();
      exitForeground();
    }
  }

  @Override
  public synchronized void onExit() {
    exitForeground();
  }

  private void enterForeground() {
    // The cancel runs even when the app is already in the foreground, so any exit pending from a
    // recent stop is dropped.
    backgroundTask.cancel();
    if (!inForeground) {
      inForeground = true;
      notifyForegroundChanged(true);
    }
  }

  private void exitForeground() {
    if (inForeground) {
      inForeground = false;
      notifyForegroundChanged(false);
    }
  }

  private void notifyForegroundChanged(final boolean inForeground) {
    // The snapshot keeps listeners added during dispatch out of this round; with no listeners,
    // nothing is posted to the task manager.
    final List<ForegroundListener> listenersCopy =
        ValueUtils.copyList(listeners);
    if (listenersCopy.isEmpty()) {
      return;
    }
    // The lambda captures this call's value, so a quick true then false posts two tasks that each
    // carry their own value.
    taskManager.g(() -> dispatchForegroundChanged(listenersCopy, inForeground));
  }

  private void notifyActivityResumed(Activity activity) {
    final List<ForegroundListener> listenersCopy =
        ValueUtils.copyList(listeners);
    if (listenersCopy.isEmpty()) {
      return;
    }
    taskManager.g(() -> dispatchActivityResumed(listenersCopy, activity));
  }

  private static void dispatchActivityResumed(
      List<ForegroundListener> listeners, Activity activity) {
    for (ForegroundListener listener : listeners) {
      listener.onActivityResumed(activity);
    }
  }

  private static void dispatchForegroundChanged(
      List<ForegroundListener> listeners, boolean inForeground) {
    for (ForegroundListener listener : listeners) {
      listener.onForegroundChanged(inForeground);
    }
  }
}
