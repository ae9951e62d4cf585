/*
 * Runs loadables one at a time in task-id order on a small thread pool and reports each outcome on
 * the Looper thread that started it. startLoading wraps a loadable in a LoadTask, which is both a
 * Handler for that Looper and the Runnable submitted to the executor. Every live task sits in the
 * shared loadTasks list, sorted by id, and only the list head calls load while later tasks wait in
 * their run loop. Results, errors and cancellations travel from the worker back to handleMessage
 * as MSG_* messages, where callbacks fire and retries are scheduled. After an IOException the core
 * pool is held at one thread for 15 seconds, and MemoryAwarePolicy and the factory supply a
 * heap-aware policy and the two loader variants.
 */
package loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import androidx.media3.common.util.Assertions;
import util.Log2;
import util.TraceUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import concurrent.ReleasableExecutor;
import chunk.CancelableLoadable;
import chunk.Chunk;
import chunk.ChunkLoadScheduler;
import chunk.MediaChunk;

/**
 * Loads {@link Loadable}s in parallel on a small thread pool.
 */
public final class ParallelLoader extends Loader {
    /**
     * One task per loadable: as a Handler it receives MSG_* messages on the starting Looper, and
     * as a Runnable it runs on the executor; it stays in loadTasks from schedule until finish,
     * cancel or error handling removes it, and a retry re-adds it under the same id.
     */
    @SuppressLint("HandlerLeak")
    private final class LoadTask<T extends Loader.Loadable> extends Handler implements Runnable, Comparable<LoadTask> {

        private final T loadable;
        /**
         * Holds the defaultMinRetryCount given to startLoading; the loader's maybeThrowError uses
         * it as the error-count threshold for the head task.
         */
        public final int priority;
        private final long startTimeMs;
        /**
         * Increasing id from nextTaskId; loadTasks is sorted by it, so tasks load in the order
         * startLoading was called and a retried task regains its place.
         */
        private final int loadTaskId;

        @Nullable
        private Callback<T> callback;

        @Nullable
        private IOException currentError;
        private int errorCount;

        /**
         * Worker thread currently inside run; set and cleared under this task's monitor, so cancel
         * only interrupts it while it still runs this task.
         */
        @Nullable
        private Thread loadingThread;
        private boolean canceled;
        /**
         * Volatile because the Looper thread sets it in cancel while the worker reads it to decide
         * whether to post any result message.
         */
        private volatile boolean released;
        /**
         * Set by cancelAndRelease; suppresses every callback for this task, including the canceled
         * notification.
         */
        private boolean releaseRequested;

        public LoadTask(int loadTaskId, Looper looper, T loadable, Callback<T> callback,
                        int priority, long startTimeMs) {
            super(looper);
            this.loadTaskId = loadTaskId;
            this.loadable = loadable;
            this.callback = callback;
            this.priority = priority;
            this.startTimeMs = startTimeMs;
        }

        /**
         * Used for non-head tasks: the flag is set before cancel, so cancel posts no MSG_FINISH
         * and fires no onLoadCanceled.
         */
        public void cancelAndRelease(boolean released) {
            this.releaseRequested = true;
            cancel(released);
        }

        public void cancel(boolean released) {
            this.released = released;
            currentError = null;
            // A pending MSG_START means the task is waiting out a retry delay and no worker holds
            // it; the MSG_FINISH posted here reaches handleMessage, which sees canceled and
            // reports onLoadCanceled.
            if (hasMessages(MSG_START)) {
                canceled = true;
                removeFromLoadTasks();
                removeMessages(MSG_START);
                if (!released && !releaseRequested) {
                    sendEmptyMessage(MSG_FINISH);
                }
            } else {
                // Otherwise the task is queued or running on the executor: canceled ends its wait
                // loop, and cancelLoad plus the interrupt stop an active load; run then posts
                // MSG_FINISH unless released.
                synchronized (this) {
                    canceled = true;
                    removeFromLoadTasks();
                    loadable.cancelLoad();
                    if (loadingThread != null) {
                        loadingThread.interrupt();
                    }
                }
            }
            // After release no further messages are handled, so the canceled callback is delivered
            // synchronously here with its released argument true, and the callback is dropped.
            if (released) {
                if (!releaseRequested) {
                    long nowMs = SystemClock.elapsedRealtime();
                    Assertions.checkNotNull(callback).onLoadCanceled(loadable, nowMs, nowMs - startTimeMs, true);
                }
                callback = null;
            }
        }

        @Override
        public int compareTo(LoadTask loadTask) {
            return Integer.compare(loadable.hashCode(), loadTask.hashCode());
        }

        @Override
        public void handleMessage(Message msg) {
            // After release every message is ignored, including a retry MSG_START that is still
            // queued.
            if (released) {
                return;
            }
            if (msg.what == MSG_START) {
                restart();
                return;
            }
            if (msg.what == MSG_FATAL_ERROR) {
                // Rethrows an Error caught on the worker so it surfaces on the Looper thread.
                throw (Error) msg.obj;
            }
            // Removing before the callbacks lets isLoading and canStartLoad already reflect this
            // task's end while the callback runs; a retry below re-adds it through schedule.
            removeFromLoadTasks();
            if (!releaseRequested) {
                long nowMs = SystemClock.elapsedRealtime();
                long durationMs = nowMs - startTimeMs;
                Callback<T> callback = Assertions.checkNotNull(this.callback);
                if (canceled) {
                    callback.onLoadCanceled(loadable, nowMs, durationMs, false);
                    return;
                }
                switch (msg.what) {
                    case MSG_FINISH:
                        try {
                            callback.onLoadCompleted(loadable, nowMs, durationMs);
                        } catch (RuntimeException e) {
                            Log2.d(TAG, "Unexpected exception handling load completed", e);
                            // A throwing completion callback becomes the loader's fatal error,
                            // which the next maybeThrowError rethrows.
                            fatalError = new UnexpectedLoaderException(e);
                        }
                        break;
                    case MSG_IOEXCEPTION:
                        currentError = (IOException) msg.obj;
                        errorCount++;
                        // errorCount counts this task's failures, 1 for the first, and is passed
                        // to the callback to choose the action.
                        LoadErrorAction action = callback.onLoadError(loadable, nowMs, durationMs, currentError, errorCount);
                        if (action.type == ACTION_FAIL) {
                            fatalError = currentError;
                        } else if (action.type != ACTION_DONT_RETRY) {
                            if (action.type == ACTION_RETRY_AND_RESET_ERROR_COUNT) {
                                errorCount = 1;
                            }
                            // A delay equal to the marker value, the same one that means no
                            // retryDeadlineMs, falls back to getRetryDelayMs; zero or less
                            // restarts immediately on this thread.
                            schedule(action.retryDelayMs == -9223372036854775807L ? getRetryDelayMs() : action.retryDelayMs);
                        }
                        break;
                }
            }
        }

        /**
         * Throws the last error only while errorCount exceeds minRetryCount; with minRetryCount 3
         * the first three failures stay silent and the fourth throws.
         */
        public void maybeThrowError(int minRetryCount) throws IOException {
            if (currentError != null && errorCount > minRetryCount) {
                throw currentError;
            }
        }

        public void schedule(long delayMillis) {
            // Adds the task only if absent and re-sorts by id, so a retried task returns to the
            // position its id gives it, possibly the head again.
            if (!readOnlyLoadTasks.contains(this)) {
                loadTasks.add(this);
                Collections.sort(loadTasks, (o1, o2) -> ((LoadTask) o1).loadTaskId - ((LoadTask) o2).loadTaskId);
            }
            // Positive delays go through a MSG_START message, which cancel can remove; otherwise
            // restart runs at once and invokes onLoadStarted on the calling thread.
            if (delayMillis > 0) {
                sendEmptyMessageDelayed(MSG_START, delayMillis);
            } else {
                restart();
            }
        }

        /**
         * Reports the attempt with the current errorCount, clears the stored error so
         * maybeThrowError stays quiet during the attempt, and hands the task to the executor.
         */
        private void restart() {
            long nowMs = SystemClock.elapsedRealtime();
            long durationMs = nowMs - startTimeMs;
            Assertions.checkNotNull(callback).onLoadStarted(loadable, nowMs, durationMs, errorCount);
            this.currentError = null;
            releasableExecutor.execute(this);
        }

        private void removeFromLoadTasks() {
            loadTasks.remove(this);
        }

        @Override
        public void run() {
            try {
                boolean shouldStart;
                // Recording the thread under the monitor pairs with cancel's synchronized block,
                // so a cancel either prevents the start or interrupts this thread.
                synchronized (this) {
                    shouldStart = !canceled && !releaseRequested;
                    loadingThread = Thread.currentThread();
                }
                if (shouldStart) {
                    TraceUtil.beginSection("load:" + loadable.getClass().getSimpleName());
                    try {
                        // Only the task at the head of the list loads; the others wait for their turn.
                        while (!canceled && !releaseRequested && !loadingThread.isInterrupted()) {
                            LoadTask<? extends Loadable> head;
                            synchronized (loadTasks) {
                                // The head is re-read on every pass; an empty list means this task
                                // was removed, so the loop ends and finish handling follows.
                                head = readOnlyLoadTasks.isEmpty() ? null : readOnlyLoadTasks.get(0);
                            }
                            if (head == null) {
                                break;
                            }
                            // Only the head runs at maximum thread priority; a waiting task drops
                            // to normal priority while it loops.
                            boolean virtualHead = this.equals(head);
                            if (loadingThread != null) {
                                loadingThread.setPriority(virtualHead ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
                            }
                            if (loadable instanceof CancelableLoadable) {
                                CancelableLoadable cancelableLoadable = (CancelableLoadable) loadable;
                                // The cancel condition is installed once from the worker, letting
                                // the loadable poll for interrupt, cancel or release while
                                // loading.
                                if (!cancelableLoadable.isCancelConditionSet()) {
                                    cancelableLoadable.setCancelCondition(() ->
                                            loadingThread.isInterrupted() || canceled || releaseRequested);
                                }
                            }
                            // Loading starts only when this task is the head, no cancel or release
                            // is pending, loads are enabled (cancelLoading and release briefly
                            // turn them off), and any CancelableLoadable has its condition set;
                            // after one load the loop exits.
                            if (virtualHead && !canceled && !releaseRequested && loadsEnabled
                                    && (!(loadable instanceof CancelableLoadable) || ((CancelableLoadable) loadable).isCancelConditionSet())) {
                                Assertions.checkState(equals(head));
                                loadable.load();
                                break;
                            }
                        }
                    } catch (InterruptedIOException e) {
                        // An interrupt from cancel() during I/O counts as a cancel, so the finish
                        // message becomes onLoadCanceled.
                        if (!canceled) {
                            throw e;
                        }
                        canceled = true;
                    } finally {
                        TraceUtil.endSection();
                    }
                }
                // Success, a finished cancel and an emptied list all end in MSG_FINISH;
                // handleMessage turns it into onLoadCanceled when canceled is set.
                if (!released) {
                    sendEmptyMessage(MSG_FINISH);
                }
            } catch (IOException e) {
                if (!released) {
                    Log2.d(TAG, "IO exception loading stream", e);
                    // An I/O failure holds the pool at one core thread for the next 15 seconds
                    // before the error goes to the Looper for a retry decision.
                    extendRetryDeadline();
                    obtainMessage(MSG_IOEXCEPTION, e).sendToTarget();
                }
            } catch (Exception e) {
                if (!released) {
                    Log2.d(TAG, "Unexpected exception loading stream", e);
                    // Other exceptions are wrapped and take the same retry path as I/O errors.
                    obtainMessage(MSG_IOEXCEPTION, new UnexpectedLoaderException(e)).sendToTarget();
                }
            } catch (OutOfMemoryError e) {
                if (!released) {
                    Log2.d(TAG, "OutOfMemory error loading stream", e);
                    // OutOfMemoryError is wrapped and takes the retryable error path, not the
                    // fatal-error message.
                    obtainMessage(MSG_IOEXCEPTION, new UnexpectedLoaderException(e)).sendToTarget();
                }
            } catch (Error e) {
                if (!released) {
                    Log2.d(TAG, "Unexpected error loading stream", e);
                    // Any other Error is forwarded for rethrow on the Looper and also rethrown
                    // here on the worker.
                    obtainMessage(MSG_FATAL_ERROR, e).sendToTarget();
                }
                throw e;
            } finally {
                // Resets priority, forgets the thread and clears any pending interrupt, so the
                // pooled thread starts its next task uninterrupted.
                synchronized (this) {
                    if (loadingThread != null)
                        loadingThread.setPriority(Thread.NORM_PRIORITY);
                    loadingThread = null;
                    Thread.interrupted();
                }
            }
        }

        private long getRetryDelayMs() {
            // Linear backoff capped at five seconds: errorCount 1 gives 0 ms and an immediate
            // restart, 3 gives 2000 ms, 7 or more gives 5000 ms.
            return Math.min((errorCount - 1) * 1000, 5000);
        }
    }

    private static final String TAG = "ParallelLoadTask";

    private static final int MSG_START = 0;
    private static final int MSG_FINISH = 1;
    private static final int MSG_IOEXCEPTION = 2;
    private static final int MSG_FATAL_ERROR = 3;

    private static final int ACTION_RETRY_AND_RESET_ERROR_COUNT = 1;
    private static final int ACTION_DONT_RETRY = 2;
    private static final int ACTION_FAIL = 3;

    private int nextTaskId = 0;
    /**
     * Live tasks in id order; index 0 is the only task allowed to load. A synchronized list,
     * written on the Looper thread and read by workers.
     */
    private final List<LoadTask<? extends Loadable>> loadTasks;
    /**
     * Unmodifiable view of loadTasks used for reads and iteration.
     */
    private final List<LoadTask<? extends Loadable>> readOnlyLoadTasks;
    /**
     * Number of tasks canStartLoad admits; mirrors the executor's core size when this loader owns
     * the executor.
     */
    private volatile int corePoolSize = 1;
    @Nullable
    private ThreadPoolExecutor executor;
    private final ReleasableExecutor releasableExecutor;

    /**
     * Loader-wide error from a throwing completion callback or an ACTION_FAIL decision; cleared by
     * startLoading and clearFatalError.
     */
    @Nullable
    private IOException fatalError;
    private boolean loadsEnabled = true;
    /**
     * Until this wall-clock time a second core thread is refused; starts at a marker value meaning
     * no deadline.
     */
    private long retryDeadlineMs = -9223372036854775807L;

    private ParallelLoader(String threadName) {
        // Tasks go to an unbounded queue, so ThreadPoolExecutor never grows past its core size and
        // concurrency is set through setCorePoolSize alone.
        executor = new ThreadPoolExecutor(1 /*default*/, 2 /*increaseable*/, 0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new ThreadFactory() {
            int threadIndex = 1;

            @Override
            public Thread newThread(Runnable runnable) {
                // threadIndex is incremented before use, so the first thread's suffix is 2.
                return new Thread(runnable, "ExoPlayer:ParallelLoader:" + threadName + "-" + (++threadIndex));
            }
        });
        // Releasing the loader shuts this pool down through ThreadPoolExecutor::shutdown.
        releasableExecutor = ReleasableExecutor.create(executor, ThreadPoolExecutor::shutdown);
        loadTasks = Collections.synchronizedList(new ArrayList<>());
        readOnlyLoadTasks = Collections.unmodifiableList(loadTasks);
    }

    /**
     * Shares an external executor; no pool of its own is created or resized.
     */
    private ParallelLoader(ReleasableExecutor releasableExecutor) {
        this.releasableExecutor = releasableExecutor;
        loadTasks = Collections.synchronizedList(new ArrayList<>());
        readOnlyLoadTasks = Collections.unmodifiableList(loadTasks);
    }

    private void extendRetryDeadline() {
        synchronized (this) {
            // Deadline 15 s ahead; adjustCorePoolSize(0) drops the core size to one right away.
            retryDeadlineMs = System.currentTimeMillis() + 15000;
            adjustCorePoolSize(0);
        }
    }

    private boolean isRetryAllowed() {
        // True when no deadline was ever set or it has passed, so false within 15 s of an
        // IOException.
        return retryDeadlineMs == -9223372036854775807L || retryDeadlineMs < System.currentTimeMillis();
    }

    @Override
    public void maybeThrowError() throws IOException {
        // Integer.MIN_VALUE tells the overload to use the head task's own threshold.
        maybeThrowError(Integer.MIN_VALUE);
    }

    @Override
    public void maybeThrowError(int minRetryCount) throws IOException {
        if (fatalError != null) {
            throw fatalError;
        }
        // Only the head task's error is checked; errors of waiting tasks are not reported here.
        if (!readOnlyLoadTasks.isEmpty()) {
            LoadTask<? extends Loadable> loadTask = readOnlyLoadTasks.get(0);
            loadTask.maybeThrowError(minRetryCount == Integer.MIN_VALUE ? loadTask.priority : minRetryCount);
        }
    }

    @Override
    public boolean canStartLoad() {
        // With core size 1 only one task exists at a time; with 2 a second task may be queued
        // behind the head.
        return loadTasks.size() < corePoolSize && loadsEnabled;
    }

    @Override
    public void cancelLoading() {
        // Disabling loads stops the head from starting load mid-cancel; iterating from the end
        // keeps lower indices valid as cancelled tasks remove themselves.
        loadsEnabled = false;
        for (int i = readOnlyLoadTasks.size() - 1; i >= 0; i--) {
            LoadTask<? extends Loadable> loadTask = readOnlyLoadTasks.get(i);
            if (i == 0) {
                // The head gets a plain cancel and so an onLoadCanceled callback; later tasks are
                // cancelled silently through cancelAndRelease.
                loadTask.cancel(false);
            } else {
                loadTask.cancelAndRelease(false);
            }
        }
        loadsEnabled = true;
    }


    @Override
    public void cancelLoadsOf(List<Chunk> discardChunks) {
        loadsEnabled = false;
        for (int i = readOnlyLoadTasks.size() - 1; i >= 0; i--) {
            LoadTask loadTask = readOnlyLoadTasks.get(i);
            // Only Chunk loadables listed in discardChunks are cancelled, with the same
            // head-versus-rest handling as cancelLoading.
            if (loadTask.loadable instanceof Chunk && discardChunks.contains(loadTask.loadable)) {
                if (i == 0) {
                    loadTask.cancel(false);
                } else {
                    loadTask.cancelAndRelease(false);
                }
            }
        }
        loadsEnabled = true;
    }

    @Override
    public void clearFatalError() {
        fatalError = null;
    }

    @Nullable
    @Override
    public MediaChunk getCurrentLoadable() {
        if (readOnlyLoadTasks.isEmpty()) {
            return null;
        } else {
            // Casts the head's loadable, so the head must hold a MediaChunk when this is called.
            return (MediaChunk) readOnlyLoadTasks.get(0).loadable;
        }
    }

    @Override
    public boolean hasFatalError() {
        return fatalError != null;
    }

    @Override
    public boolean isLoading() {
        return !loadTasks.isEmpty();
    }

    @Override
    public void release() {
        release(null);
    }

    @Override
    public void release(@Nullable ReleaseCallback callback) {
        // The head's cancel(true) reports onLoadCanceled synchronously with released true; the
        // rest are released without callbacks, and leftover entries are cleared.
        loadsEnabled = false;
        for (int i = readOnlyLoadTasks.size() - 1; i >= 0; i--) {
            LoadTask<? extends Loadable> loadTask = readOnlyLoadTasks.get(i);
            if (i == 0) {
                loadTask.cancel(true);
            } else {
                loadTask.cancelAndRelease(true);
            }
        }
        loadTasks.clear();
        if (callback != null) {
            // The release callback is queued on the same executor before that executor is
            // released.
            releasableExecutor.execute(new ReleaseTask(callback));
        }
        releasableExecutor.release();
    }

    private static final class ReleaseTask implements Runnable {

        private final ReleaseCallback callback;

        public ReleaseTask(ReleaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onLoaderReleased();
        }
    }

    @Override
    public boolean adjustCorePoolSize(int loadDurationMillis) {
        synchronized (this) {
            // Only an argument of 1 asks for two core threads, granted when no retry deadline is
            // active; every other value resets to one. Example: 1 within 15 s of an error keeps
            // one thread and returns false.
            corePoolSize = loadDurationMillis == 1 && isRetryAllowed() ? 2 : 1;
            if (executor != null) executor.setCorePoolSize(corePoolSize);
            // Returns true when a reset was requested with 0 or two threads are in effect.
            return loadDurationMillis == 0 || corePoolSize == 2;
        }
    }

    @Override
    public <T extends Loadable> long startLoading(T loadable, Callback<T> callback,
                                                  int defaultMinRetryCount) {
        // Must be called on a Looper thread; that Looper receives every callback for this load.
        Looper looper = Assertions.checkStateNotNull(Looper.myLooper());
        fatalError = null;
        long startTimeMillis = SystemClock.elapsedRealtime();
        // schedule(0) calls onLoadStarted synchronously before this method returns, then submits
        // the task.
        new LoadTask<>(nextTaskId++, looper, loadable, callback, defaultMinRetryCount, startTimeMillis).schedule(0);
        return startTimeMillis;
    }


    /**
     * Load control policy with heap usage consideration.
     */
    public static class MemoryAwarePolicy extends ChunkLoadScheduler.BasePolicy {

        /**
         * Decided once from maxMemory; smaller heaps never get action 1.
         */
        private final boolean hasLargeHeap;
        private final Allocator allocator;
        private final float memoryFraction;

        public MemoryAwarePolicy(Allocator allocator, float memoryFraction) {
            this.allocator = allocator;
            this.memoryFraction = memoryFraction;
            // At least 128 megabyte heap size is considered a large heap.
            this.hasLargeHeap = Runtime.getRuntime().maxMemory() >= (float) (128 * 1024 * 1024);
        }

        /**
         * Whether the given share of the allocated bytes covers 1.5 times the current segment size.
         */
        private boolean isAllocationSufficient() {
            if (currentSegment == null) {
                return false;
            }
            // Example: 10,000,000 bytes allocated with fraction 0.5 gives 5,000,000, enough for a
            // segment of up to about 3,333,333 bytes.
            return (allocator.getTotalBytesAllocated() * memoryFraction) >= currentSegment.sizeBytes * 1.5f;
        }

        private boolean hasReachedTarget() {
            // A duration equal to the marker value counts as unknown, so the target is not
            // reached.
            return bufferedDuration != -9223372036854775807L && targetDuration != -9223372036854775807L
                    && bufferedDuration >= targetDuration;
        }

        @Override
        public int getAction() {
            // Returns 1 only when all three checks pass, otherwise 0.
            return hasLargeHeap && isAllocationSufficient() && hasReachedTarget() ? 1 : 0;
        }

    }

    /**
     * {@link LoaderFactory} that creates {@link ParallelLoader}s and {@link MemoryAwarePolicy}s.
     */
    public static class ParallelLoaderFactory implements LoaderFactory {

        private final Allocator allocator;
        private final float memoryFraction;

        public ParallelLoaderFactory(Allocator allocator, float memoryFraction) {
            this.allocator = allocator;
            this.memoryFraction = memoryFraction;
        }

        @Override
        public LoadControl createPolicy() {
            return new MemoryAwarePolicy(allocator, memoryFraction);
        }

        @Override
        public Loader createLoader(ReleasableExecutor releasableExecutor) {
            // Loaders from here use the caller's executor and cannot resize it.
            return new ParallelLoader(releasableExecutor);
        }

        @Override
        public Loader createNamedLoader(String threadName) {
            // Creates a loader with its own pool whose threads are named after threadName.
            return new ParallelLoader(threadName);
        }
    }
}
