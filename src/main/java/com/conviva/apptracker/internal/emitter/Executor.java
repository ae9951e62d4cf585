/*
 * Runs background work on two lazily recreated static executors: a scheduled pool with threadCount
 * threads, and a single-thread executor that runs tasks one after another in submission order.
 * Each execute variant wraps the runnable so that any Throwable it throws, or any exception raised
 * while submitting it, goes to an exception handler. The convenience overloads supply a handler
 * that either logs the error or reports it as diagnostic info. The shutdown methods stop a pool
 * and null its field, so the next getter call builds a fresh one.
 */
package com.conviva.apptracker.internal.emitter;

import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executor all emitter operation
 */
@Instrumented
@SuppressWarnings("WeakerAccess")
public class Executor {

    // --- Public static variables

    /**
     * Permits the configuration of the scheduled thread pool size.
     * Defaults to two threads.
     */
    public static int threadCount = 2;
    // --- Private static variables

    private static final String TAG = "Executor";

    /**
     * Thread name prefixes passed to NamedThreadFactory to tell the threads of the two executors
     * apart.
     */
    private static final String PREFIX_SCHEDULED_THREAD_POOL = "CV_STP-";
    private static final String PREFIX_SINGLE_THREAD_EXECUTOR = "CV_STE-";

    /**
     * Created at class load with the threadCount value of that moment, so setThreadCount affects
     * only pools that getHTTPExecutor builds afterwards.
     */
    private static ExecutorService executor =
            Executors.newScheduledThreadPool(threadCount, new NamedThreadFactory(PREFIX_SCHEDULED_THREAD_POOL));
    private static ExecutorService singleThreadExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(PREFIX_SINGLE_THREAD_EXECUTOR));

    public static void execute(@Nullable String source, @Nullable Runnable runnable) {
        execute(false, source, runnable);
    }

    /**
     * A null source becomes a placeholder label, copied into an effectively final local so the
     * handler lambda can capture it.
     */
    public static void execute(boolean showDiagnosticInfo, @Nullable String source, @Nullable Runnable runnable) {
        if (source == null) source = "Source not provided";
        String finalSource = source;
        execute(finalSource, runnable, x -> {
            // x may be null or carry no message; in both cases the fixed text is logged instead.
            String exception_message = x != null ? x.getLocalizedMessage() : null;
            if (exception_message == null) exception_message = "No message provided.";
            if (showDiagnosticInfo) {
                Logger.trackDiagnosticInfo(finalSource, exception_message, x);
            } else {
                Logger.e(finalSource, exception_message, x);
            }
        });
    }

    public static void execute(String source, @Nullable Runnable runnable, @Nullable ExceptionHandler exceptionHandler) {
        // Fetching through the synchronized getter rebuilds the pool if it has been shut down.
        java.util.concurrent.Executor executor = getHTTPExecutor(source);
        try {
            executor.execute(() -> {
                // A null runnable is still submitted but does nothing when it runs.
                if (runnable == null) return;
                try {
                    runnable.run();
                } catch (Throwable t) {
                    if (exceptionHandler != null) exceptionHandler.handle(t);
                }
            });
        } catch (Exception e) {
            // Submission itself can throw, for example RejectedExecutionException if the pool is
            // shut down between fetching and executing; that exception goes to the same handler.
            if (exceptionHandler != null) exceptionHandler.handle(e);
        }
    }

    @Nullable
    public static ExecutorService shutdownScheduledThreadPoolExecutor() {
        // the executor that was shut down is returned to the caller
        ExecutorService previousExecutor = executor;
        if (executor != null) {
            try {
                Logger.d(TAG, "shutdown executor.isShutdown()=" + executor.isShutdown());
                // The field is nulled only when this call performs the shutdown; a pool that is
                // already shut down stays referenced.
                if (!executor.isShutdown()) {
                    executor.shutdown();
                    executor = null;
                }
            } catch (Exception x) {
                Logger.e(TAG, "Exception inside shutdownScheduledThreadPoolExecutor :: " + x.getLocalizedMessage());
            }
        }
        // Returns the pool as it was before the call, or null if none existed.
        return previousExecutor;
    }

    public static void executeSingleThreadExecutor(@Nullable String source, @Nullable Runnable runnable) {
        executeSingleThreadExecutor(false, source, runnable);
    }

    public static void executeSingleThreadExecutor(boolean showDiagnosticInfo, @Nullable String source, @Nullable Runnable runnable) {
        if (source == null) source = "Source not provided";
        String finalSource = source;
        executeSingleThreadExecutor(finalSource, runnable, x -> {
            String exception_message = x != null ? x.getLocalizedMessage() : null;
            if (exception_message == null) exception_message = "No message provided.";
            if (showDiagnosticInfo) {
                Logger.trackDiagnosticInfo(finalSource, exception_message, x);
            } else {
                Logger.e(finalSource, exception_message, x);
            }
        });
    }

    /**
     * An Error-Handling Runnable interface for use with `Executor`.
     */
    @FunctionalInterface
    @Instrumented
    public interface ExceptionHandler {
        /**
         * Handle a Throwable.
         *
         * @param e the Throwable to handle
         */
        void handle(@Nullable Throwable e);
    }

    public static void executeSingleThreadExecutor(String source, @Nullable Runnable runnable, @Nullable ExceptionHandler exceptionHandler) {

        java.util.concurrent.Executor executor = getSingleThreadExecutor(source);
        try {
            executor.execute(() -> {
                if (runnable == null) return;
                try {
                    runnable.run();
                } catch (Throwable t) {
                    if (exceptionHandler != null) exceptionHandler.handle(t);
                }
            });
        } catch (Exception e) {
            if (exceptionHandler != null) exceptionHandler.handle(e);
        }

    }

    public static synchronized ExecutorService getHTTPExecutor(String source) {
        Logger.v(TAG, "getHTTPExecutor : executor :: " + source + " : " + executor);
        // Lazily rebuilds the pool after a shutdown; the check and the assignment are
        // synchronized.
        if (executor == null) executor = Executors.newScheduledThreadPool(threadCount, new NamedThreadFactory(PREFIX_SCHEDULED_THREAD_POOL));
        return executor;
    }

    public static synchronized ExecutorService getSingleThreadExecutor(String source) {
        if (!source.equals("ANRDetector")) { // avoid ANR detector spam in the log
            Logger.v(TAG, "getExecutor : singleThreadExecutor :: " + source + " : " + singleThreadExecutor);
        }
        // Same lazy rebuild as getHTTPExecutor, done under the class lock.
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(PREFIX_SINGLE_THREAD_EXECUTOR));
        }
        return singleThreadExecutor;
    }

    public static int getThreadCount() {
        return threadCount;
    }

    public static void setThreadCount(int threadCount_) {
        // Values below 2 are ignored: setThreadCount(1) leaves the count unchanged, while
        // setThreadCount(4) applies only when the pool is next created.
        if (threadCount_ >= 2) threadCount = threadCount_;
    }

    @Nullable
    public static ExecutorService shutdownSingleThreadExecutor() {
        // the executor that was shut down is returned to the caller
        ExecutorService previousSingleThreadExecutor = singleThreadExecutor;
        if (singleThreadExecutor != null) {
            try {
                Logger.d(TAG, "shutdown singleThreadExecutor.isShutdown()=" + singleThreadExecutor.isShutdown());
                // As with the scheduled pool, the field is cleared only when this call shuts the
                // executor down; shutdown does not interrupt queued tasks, so they still run.
                if (!singleThreadExecutor.isShutdown()) {
                    singleThreadExecutor.shutdown();
                    singleThreadExecutor = null;
                }
            } catch (Exception x) {
                Logger.e(TAG, "Exception inside shutdownSingleThreadExecutor :: " + x.getLocalizedMessage());
            }
        }
        return previousSingleThreadExecutor;
    }
}
