/*
 * Runs loadables on a pool of one or two threads and reports results on the looper of the thread
 * that called l. Each LoadTask is a Handler on that looper and also the Runnable given to the
 * executor. l creates a task, and schedule adds it to the sorted activeTasks list and either
 * dispatches it at once or posts MSG_START. In run, a worker loops until its task is at index 0 of
 * readOnlyTasks before calling loadable.b(), so loads run one at a time in list order.
 * handleMessage then removes the task, informs the callback and retries or records a fatal error,
 * while k and b control how many tasks may be active.
 */
package androidx.media3.exoplayer.upstream;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.source.chunk.BaseMediaChunk;
import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.source.chunk.ChunkSource;
import androidx.media3.exoplayer.source.chunk.ContainerMediaChunk;
import androidx.media3.exoplayer.util.ReleasableExecutor;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Loader} implementation which manages up to 2 load tasks in parallel on a
 * thread pool.
 */
@UnstableApi
public final class ParallelLoader extends Loader {

  /**
   * Mode values returned by the resolver's a() and passed to k.
   */
  private static final int MODE_SINGLE = 0;
  private static final int MODE_PARALLEL = 1;

  /**
   * Message codes sent to a LoadTask and read in handleMessage; MSG_START is posted only for
   * delayed attempts.
   */
  private static final int MSG_START = 0;
  private static final int MSG_FINISH = 1;
  private static final int MSG_LOAD_ERROR = 2;
  private static final int MSG_FATAL_ERROR = 3;

  /**
   * Compared with action.a in handleMessage; any other value retries without resetting errorCount.
   */
  private static final int TYPE_RETRY_RESET_ERROR_COUNT = 1;
  private static final int TYPE_DONT_RETRY = 2;
  private static final int TYPE_DONT_RETRY_FATAL = 3;

  /**
   * A {@link ChunkSource.ChunkSourceLoaderModeResolver} that chooses whether to load in parallel
   * based on available memory, the bandwidth estimate and the known buffer values.
   *
   * <p>The mode is chosen as:
   *
   * <ul>
   *   <li>{@code MODE_PARALLEL} when enough memory is available, the scaled bandwidth estimate is
   *       at least 1.5 times the format's bitrate and both buffer values are set with {@code c}
   *       not below {@code b}.
   *   <li>{@code MODE_SINGLE} otherwise.
   * </ul>
   */
  public static class ParallelLoaderModeResolver extends ChunkSource.ChunkSourceLoaderModeResolver {
    /**
     * Read once at construction, so the heap check is not repeated on each a() call.
     */
    public final boolean hasEnoughMemory;
    public final NetworkBandwidthMeter bandwidthMeter;
    public final float bandwidthMultiplier;

    /**
     * @param bandwidthMeter The network bandwidth meter.
     * @param bandwidthMultiplier A factor the bandwidth estimate is multiplied by.
     */
    public ParallelLoaderModeResolver(NetworkBandwidthMeter bandwidthMeter, float bandwidthMultiplier) {
      super();
      // Both start as TIME_UNSET, so a() returns MODE_SINGLE until both have been set.
      b = C.TIME_UNSET;
      c = C.TIME_UNSET;
      this.bandwidthMeter = bandwidthMeter;
      this.bandwidthMultiplier = bandwidthMultiplier;
      // At least 128 MiB of heap.
      hasEnoughMemory = Runtime.getRuntime().maxMemory() >= 128 * 1024 * 1024f;
    }

    @Override
    public int a() {
      // Example: with a.k = 1,000,000, an estimate of 800,000 and multiplier 2, 1,600,000 >=
      // 1,500,000 passes this check; with multiplier 1 it fails and the mode is MODE_SINGLE.
      if (hasEnoughMemory
          && a != null
          && bandwidthMeter.g() * bandwidthMultiplier
              >= a.k * 1.5f
          // Both buffer values have to be known.
          && c != C.TIME_UNSET
          && b != C.TIME_UNSET
          && c
              >= b) {
        return MODE_PARALLEL;
      }
      return MODE_SINGLE;
    }
  }

  /**
   * A {@link Loader.LoaderFactory} that produces {@link ParallelLoader} instances and
   * {@link ParallelLoaderModeResolver} instances.
   */
  public static class Factory implements LoaderFactory {

    public final float bandwidthMultiplier;
    public final NetworkBandwidthMeter bandwidthMeter;

    public Factory(NetworkBandwidthMeter bandwidthMeter, float bandwidthMultiplier) {
      this.bandwidthMeter = bandwidthMeter;
      this.bandwidthMultiplier = bandwidthMultiplier;
    }

    /**
     * Each call returns a new loader, and b returns a new resolver built from this factory's meter
     * and multiplier.
     */
    @Override
    public Loader a(String tag) {
      return new ParallelLoader(tag);
    }

    @Override
    public LoaderModeResolver b() {
      return new ParallelLoaderModeResolver(
          bandwidthMeter, bandwidthMultiplier);
    }
  }

  /**
   * The work queue is unbounded, so ThreadPoolExecutor never grows past its core size; raising the
   * core size in k is what allows a second thread.
   */
  public final ThreadPoolExecutor executor;
  public final ReleasableExecutor releasableExecutor;
  /**
   * Tasks that are scheduled and not yet finished, kept sorted; index 0 is the only task that may
   * load. readOnlyTasks is an unmodifiable view of this list that the workers read.
   */
  public final ArrayList<LoadTask> activeTasks;
  public final List<LoadTask> readOnlyTasks;
  public int nextTaskId = 0;
  public int concurrency = 1;

  /**
   * Set when a callback throws or returns TYPE_DONT_RETRY_FATAL; a() rethrows it, g() reports it,
   * and l and e clear it.
   */
  @Nullable public IOException fatalError;
  /**
   * Set to false while the cancel and release loops run, so b() reports no capacity and waiting
   * workers do not start loading.
   */
  public boolean accepting = true;
  /**
   * Wall-clock end of the 15-second backoff that run sets after an IOException.
   */
  public long backoffUntilMs = C.TIME_UNSET;

  /**
   * @param threadNamePrefix A name included in the names of the loader threads.
   */
  public ParallelLoader(String threadNamePrefix) {
    activeTasks = new ArrayList<>();
    executor = new ThreadPoolExecutor(
        /* corePoolSize= */ 1,
        /* maximumPoolSize= */ 2,
        /* keepAliveTime= */ 0,
        /* unit= */ TimeUnit.SECONDS,
        /* workQueue= */ new LinkedBlockingQueue<>(),
        /* threadFactory= */ new ThreadFactory() {

          // Pre-incremented, so the first thread's name ends in "-2".
          private int threadCount = 1;

          @Override
          public Thread newThread(@NonNull Runnable r) {
            return new Thread(
                r, "ExoPlayer:ParallelLoader:" + threadNamePrefix + "-" + (++threadCount));
          }
        });
    releasableExecutor = androidx.media3.exoplayer.util.a_2.a(executor, new d(1));
    readOnlyTasks = DesugarCollections.unmodifiableList(activeTasks);
  }

  @Override
  public <T extends Loadable> long l(
      T loadable, Callback<T> callback, int defaultMinRetryCount) {
    // Messages for the new task go to this looper, so callbacks run on the calling thread.
    Looper looper = Looper.myLooper();
    Assertions.h(looper);
    fatalError = null;
    long startTimeMs = SystemClock.elapsedRealtime();
    // defaultMinRetryCount is stored as dataType and later compared with errorCount in a().
    new LoadTask<>(nextTaskId++, looper, loadable, callback, defaultMinRetryCount, startTimeMs)
        .schedule(/* delayMillis= */ 0);
    return startTimeMs;
  }

  @Override
  public void a() throws IOException {
    // The head task's error is rethrown only when errorCount exceeds the minimum retry count; with
    // a count of 3, the fourth failure is thrown.
    if (fatalError != null) {
      throw fatalError;
    }
    if (!readOnlyTasks.isEmpty()) {
      LoadTask loadTask = readOnlyTasks.get(0);
      if (loadTask.error != null && loadTask.errorCount > loadTask.dataType) {
        throw loadTask.error;
      }
    }
  }

  @Override
  public boolean h() {
    return !activeTasks.isEmpty();
  }

  @Override
  public boolean k(int newMode) {
    // Example: MODE_PARALLEL requested while backoffUntilMs is 10 s ahead gives concurrency 1, and
    // the method returns false.
    concurrency =
        newMode == MODE_PARALLEL
                && (backoffUntilMs == C.TIME_UNSET
                    || backoffUntilMs < System.currentTimeMillis())
            ? 2
            : 1;
    if (executor != null) {
      executor.setCorePoolSize(concurrency);
    }
    return newMode == MODE_SINGLE || concurrency == 2;
  }

  @Override
  public boolean b() {
    // For example, with concurrency 2 and one active task this returns true unless a cancel or
    // release is in progress.
    return activeTasks.size() < concurrency && accepting;
  }

  @Override
  public boolean g() {
    return fatalError != null;
  }

  @Override
  public void c() {
    // The loop runs from the end because cancel removes tasks from the viewed list. The head task
    // is cancelled normally and reports its cancellation; the other tasks are suppressed and end
    // silently.
    accepting = false;
    for (int i = readOnlyTasks.size() - 1; i >=0; i--) {
      LoadTask loadTask = readOnlyTasks.get(i);
      if (i == 0) {
        loadTask.cancel(/* released= */ false);
      } else {
        loadTask.callbackSuppressed = true;
        loadTask.cancel(/* released= */ false);
      }
    }
    accepting = true;
  }

  @Override
  public void d(List chunksToCancel) {
    accepting = false;
    for (int i = readOnlyTasks.size() - 1; i >= 0; i--) {
      LoadTask loadTask = readOnlyTasks.get(i);
      if (loadTask.loadable instanceof BaseMediaChunk
          && chunksToCancel.contains((BaseMediaChunk) loadTask.loadable)) {
        if (i == 0) {
          loadTask.cancel(/* released= */ false);
        } else {
          loadTask.callbackSuppressed = true;
          loadTask.cancel(/* released= */ false);
        }
      }
    }
    accepting = true;
  }

  @Override
  public void i() {
    j(null);
  }

  @Override
  public void j(@Nullable ReleaseCallback callback) {
    // Tasks are cancelled with released set to true, so their pending messages are ignored and
    // their callbacks are dropped. The ReleaseTask is then queued on releasableExecutor before
    // that executor is released.
    accepting = false;
    for (int i = readOnlyTasks.size() - 1; i >= 0; i--) {
      LoadTask loadTask = readOnlyTasks.get(i);

      if (i == 0) {
        loadTask.cancel(/* released= */ true);
      } else {
        loadTask.callbackSuppressed = true;
        loadTask.cancel(/* released= */ true);
      }
    }
    activeTasks.clear();
    if (callback != null) {
      releasableExecutor.execute(new ReleaseTask(callback));
    }
    releasableExecutor.release();
  }

  @Override
  public void e() {
    // Clears fatalError only; the errors stored on tasks are left as they are.
    fatalError = null;
  }

  @Override
  @Nullable
  public Chunk f() {
    // Returns the head task's loadable cast to Chunk, or null when no task is active.
    if (readOnlyTasks.isEmpty()) {
      return null;
    }
    return (Chunk) readOnlyTasks.get(0).loadable;
  }

  public static final class ReleaseTask implements Runnable {

    public final ReleaseCallback callback;

    public ReleaseTask(ReleaseCallback callback) {
      this.callback = callback;
    }

    @Override
    public void run() {
      callback.e();
    }
  }

  @SuppressLint("HandlerLeak")
  public final class LoadTask<T extends Loadable> extends Handler implements Runnable, Comparable {

    public final int taskId;
    public final T loadable;
    @Nullable public Loader.Callback<T> callback;
    public final int dataType;
    public final long startTimeMs;

    @Nullable public Thread loadingThread;

    /**
     * Set on non-head tasks when they are cancelled; run then skips loading and handleMessage
     * drops the result.
     */
    public boolean callbackSuppressed;
    public boolean canceled;
    public IOException error;
    public int errorCount;

    /**
     * Volatile because it is written on the looper thread and read by the worker in run.
     */
    public volatile boolean released;

    public LoadTask(
        int taskId,
        Looper looper,
        T loadable,
        @Nullable Loader.Callback<T> callback,
        int dataType,
        long startTimeMs) {
      super(looper);
      this.taskId = taskId;
      this.loadable = loadable;
      this.callback = callback;
      this.dataType = dataType;
      this.startTimeMs = startTimeMs;
    }

    @Override
    public void handleMessage(Message msg) {
      // Once released, no message is handled, not even a fatal error.
      if (released) {
        return;
      }
      if (msg.what == MSG_START) {
        dispatch();
        return;
      }
      if (msg.what == MSG_FATAL_ERROR) {
        throw (Error) msg.obj;
      }
      // Removing the task first frees its slot in b() before the callback runs.
      activeTasks.remove(this);
      if (callbackSuppressed) {
        return;
      }
      long nowMs = SystemClock.elapsedRealtime();
      long durationMs = nowMs - startTimeMs;
      @Nullable Loader.Callback<T> callback = this.callback;
      // A cancelled task is reported through x with false, whatever message arrived.
      if (canceled) {
        callback.x(loadable, nowMs, durationMs, false);
        return;
      }
      switch (msg.what) {
        case MSG_FINISH:
          try {
            callback.s(loadable, nowMs, durationMs);
          } catch (RuntimeException e) {
            // The callback threw an unexpected exception.
            Log.d("Unexpected exception handling load completed", e);
            // A callback exception becomes a fatal error that the next a() call rethrows.
            fatalError = new UnexpectedLoaderException(e);
          }
          break;
        case MSG_LOAD_ERROR:
          error = (IOException) msg.obj;
          // errorCount keeps rising across retries unless the action resets it to 1.
          errorCount++;
          Loader.LoadErrorAction action = callback.g(loadable, nowMs, durationMs, error, errorCount);
          if (action.a == TYPE_DONT_RETRY_FATAL) {
            fatalError = error;
          } else if (action.a != TYPE_DONT_RETRY) {
            if (action.a == TYPE_RETRY_RESET_ERROR_COUNT) {
              errorCount = 1;
            }
            // Example of the default delay: the first error gives 0 ms, so the task dispatches at
            // once; the third gives 2000 ms; the sixth and later errors are capped at 5000 ms.
            long retryDelayMs = action.b != C.TIME_UNSET ? action.b : Math.min((errorCount - 1) * 1000, 5000);
            schedule(retryDelayMs);
          }
          break;
        default:
          // Never happens;
      }
    }

    public void cancel(boolean released) {
      this.released = released;
      error = null;
      // A pending MSG_START means the task has not reached the executor yet. Removing the message
      // stops it, and MSG_FINISH, if posted, is reported as a cancellation. Otherwise the task may
      // be loading, so canceled is set under the same lock run uses, loadable.c() is called and
      // the worker is interrupted.
      if (hasMessages(MSG_START)) {
        canceled = true;
        activeTasks.remove(this);
        removeMessages(MSG_START);
        if (!released && !callbackSuppressed) {
          sendEmptyMessage(MSG_FINISH);
        }
      } else {
        synchronized (this) {
          canceled = true;
          activeTasks.remove(this);
          loadable.c();
          if (loadingThread != null) {
            loadingThread.interrupt();
          }
        }
      }
      // On release the callback is told once through x with true and then dropped, so later
      // messages cannot reach it.
      if (released) {
        if (!callbackSuppressed) {
          long nowMs = SystemClock.elapsedRealtime();
          callback.x(loadable, nowMs, nowMs - startTimeMs, true);
        }
        callback = null;
      }
    }

    /**
     * Schedules an attempt to load the input.
     *
     * @param delayMillis The delay in milliseconds before the attempt.
     */
    public void schedule(long delayMillis) {
      // A retried task is already in the list, so it keeps its slot; the list is re-sorted only
      // when a task is added.
      if (!activeTasks.contains(this)) {
        activeTasks.add(this);
        Collections.sort(activeTasks, new f(0));
      }
      // A delay of 0 dispatches synchronously on the calling thread instead of going through the
      // Handler.
      if (delayMillis > 0) {
        sendEmptyMessageDelayed(MSG_START, delayMillis);
      } else {
        dispatch();
      }
    }

    public void dispatch() {
      long nowMs = SystemClock.elapsedRealtime();
      long durationMs = nowMs - startTimeMs;
      // The callback is told about each attempt along with the current errorCount, before the task
      // is queued on the executor.
      callback.n(loadable, nowMs, durationMs, errorCount);
      error = null;
      releasableExecutor.execute(this);
    }

    @Override
    public void run() {
      final boolean canLoad;
      try {
        // Shares the lock with cancel, so either cancel sees this thread and interrupts it, or
        // this check sees canceled.
        synchronized (this) {
          canLoad = !canceled && !callbackSuppressed;
          loadingThread = Thread.currentThread();
        }
        if (canLoad) {
          Trace.beginSection("load:" + loadable.getClass().getSimpleName());
          try {
            // Recheck if canceled has changed,
            // or this task has been remapped to the head of readOnlyTasks
            while (!canceled
                && !callbackSuppressed
                && !loadingThread.isInterrupted()
                && !readOnlyTasks.isEmpty()) {
              // True when another task is at the head; such a worker runs at priority 5 and keeps
              // looping, while the head runs at priority 10.
              boolean canceledOrQueueEmpty = !equals(readOnlyTasks.get(0));

              if (loadingThread != null) {
                loadingThread.setPriority(canceledOrQueueEmpty ? 5 : 10);
              }

              // When r is still null, f is called with a new e built from this task, and the load
              // below waits until r is set.
              if (loadable instanceof ContainerMediaChunk) {
                if (((ContainerMediaChunk) loadable).r == null) {
                  ((ContainerMediaChunk) loadable).f(new e(this));
                }
              }

              // Loads only when this task is the head, no cancel or release is in progress and any
              // ContainerMediaChunk has r set. The loop ends after one load.
              if (!canceledOrQueueEmpty
                  && !canceled
                  && !callbackSuppressed
                  && accepting
                  && (!(loadable instanceof ContainerMediaChunk)
                      || ((ContainerMediaChunk) loadable).r != null)) {
                Assertions.g(equals(readOnlyTasks.get(0)));
                loadable.b();
                break;
              }
            }
          } catch (InterruptedIOException e) {
            // An interrupt caused by cancel is absorbed; any other interrupt falls through to the
            // IOException handler.
            if (!canceled) {
              throw e;
            }
            canceled = true;
          } finally {
            Trace.endSection();
          }
        }
        if (!released) {
          sendEmptyMessage(MSG_FINISH);
        }
      } catch (IOException e) {
        if (!released) {
          Log.d("IO exception loading stream", e);
          // An IO failure starts a 15-second backoff and switches to single mode at once, so k
          // refuses MODE_PARALLEL until the backoff passes.
          backoffUntilMs = System.currentTimeMillis() + 15_000L;
          k(MODE_SINGLE);
          obtainMessage(MSG_LOAD_ERROR, e).sendToTarget();
        }
      } catch (Exception e) {
        if (!released) {
          Log.d("Unexpected exception loading stream", e);
          // Other exceptions and OutOfMemoryError are wrapped in UnexpectedLoaderException and
          // take the normal retry path.
          obtainMessage(MSG_LOAD_ERROR, new UnexpectedLoaderException(e)).sendToTarget();
        }
      } catch (OutOfMemoryError e) {
        if (!released) {
          Log.d("OutOfMemory error loading stream", e);
          obtainMessage(MSG_LOAD_ERROR, new UnexpectedLoaderException(e)).sendToTarget();
        }
      } catch (Error e) {
        if (!released) {
          Log.d("Unexpected error loading stream", e);
          // An Error is rethrown on the looper thread by handleMessage and also on this worker
          // thread.
          obtainMessage(MSG_FATAL_ERROR, e).sendToTarget();
        }
        throw e;
      } finally {
        // Pool threads are reused, so the priority and the interrupt flag are reset for the next
        // task.
        synchronized (this) {
          if (loadingThread != null) {
            loadingThread.setPriority(5);
          }
          loadingThread = null;
          Thread.interrupted(); // Clears the interrupted state before the thread is reused.
        }
      }
    }

    @Override
    public int compareTo(Object o) {
      LoadTask other = (LoadTask) o;
      return Integer.compare(loadable.hashCode(), other.hashCode());
    }
  }
}
