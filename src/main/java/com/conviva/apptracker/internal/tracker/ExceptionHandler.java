/*
 * Installs a process-wide uncaught-exception handler that reports a crash before handing it on to
 * the handler that was installed before it. On a crash it truncates the message, stack trace and
 * exception name and builds a compact JSON payload. Depending on the flag, it either writes that
 * payload to disk and then emits a legacy application-error event, or emits the event directly.
 * The event is built on a single-thread executor and posted through NotificationCenter. Meanwhile
 * the crashing thread waits on a latch for a bounded time.
 */
package com.conviva.apptracker.internal.tracker;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.conviva.apptracker.event.SelfDescribing;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.conviva.apptracker.internal.utils.Util;
import com.conviva.apptracker.payload.SelfDescribingJson;
import com.google.gson.stream.JsonWriter;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Instrumented
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final int MAX_EXCEPTION_NAME_LENGTH = 1024;
    public static final int MAX_MESSAGE_LENGTH = 2048;
    public static final int MAX_STACK_LENGTH_V2 = 8192;
    public static final int MAX_STACK_LENGTH = 8096;
    private static final String TAG = ExceptionHandler.class.getSimpleName();
    private static final int MAX_CLASS_NAME_LENGTH = 1024;
    public static final int MAX_THREAD_NAME_LENGTH = 1024;
    /**
     * Bounds how long a crashing thread on the main looper is held before the crash is passed on;
     * background threads get the 4000 ms limit below.
     */
    private static final int MAIN_THREAD_MAX_BLOCKING_TIME_MS = 3000;
    private static final int BACKGROUND_THREAD_MAX_BLOCKING_TIME_MS = 4000;
    public static final String CRASH_REPORTS_PATH = "conviva-crash-reports";
    private final String packageName;
    private final String buildVariant;
    private final File crashDir;
    private boolean shouldWriteCrashToFile;
    /**
     * The handler that was installed before register; every crash is forwarded to it, and
     * deRegister puts it back.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Singleton; register creates it at most once until deRegister clears it.
     */
    private static ExceptionHandler sInstance;

    private ExceptionHandler(Context context) {
        crashDir = Util.getCrashEventsLocalDirectory(context);
        packageName = context.getPackageName();
        buildVariant = Util.getBuildVariant(context);
    }

    public static void deRegister() {
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            defaultHandler = null;
        }
        sInstance = null;
    }

    /**
     * Repeated calls reuse the installed instance and only update the write-to-file flag, so the
     * previous handler is captured only on the first call.
     */
    public static ExceptionHandler register(Context context, boolean shouldWriteCrashToFile) {
        if (sInstance == null) {
            sInstance = new ExceptionHandler(context);
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(sInstance);
        }
        sInstance.setShouldWriteCrashToFile(shouldWriteCrashToFile);
        return sInstance;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Only the disk-write callback counts this down. On the direct-emit path the await below
        // always runs to its full timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // Caps the stack trace at 8192 chars; for example, a 10000-char trace keeps its first
            // 8192.
            String stackTrace = truncateString(Util.stackTraceToString(e), MAX_STACK_LENGTH_V2);
            String message = truncateString(e.toString(), MAX_MESSAGE_LENGTH);
            if (message.isEmpty()) message = "Android Exception. Null or empty message found";
            String exceptionName = truncateString(e.getClass().getName(), MAX_EXCEPTION_NAME_LENGTH);
            long cts = System.currentTimeMillis();

            String crashEventJsonString = buildCrashV2Payload(
                    message,
                    stackTrace,
                    exceptionName,
                    cts,
                    packageName,
                    buildVariant
            );

            // A null payload means JsonWriter threw IOException. The legacy event is still sent,
            // but this path returns without waiting on the latch.
            if (crashEventJsonString == null) {
                Logger.e(TAG, "Failed to build JSON payload for exception");
                emitApplicationErrorEvent(t, e, message, stackTrace, exceptionName);
                return;
            }

            if (shouldWriteCrashToFile) {
                writeCrashToFileAndSend(
                        t,
                        e,
                        message,
                        stackTrace,
                        exceptionName,
                        latch,
                        crashEventJsonString
                );
            } else {
                emitApplicationErrorEvent(t, e, message, stackTrace, exceptionName);
            }

            // Looper.myLooper() is null on a thread without a looper, so such threads also take
            // the 4000 ms background wait.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                latch.await(BACKGROUND_THREAD_MAX_BLOCKING_TIME_MS, TimeUnit.MILLISECONDS);
            } else {
                latch.await(MAIN_THREAD_MAX_BLOCKING_TIME_MS, TimeUnit.MILLISECONDS);
            }

        } catch (Exception ex) {
            // Also catches the InterruptedException from await, so an interrupted wait still
            // reaches the finally block.
            Logger.e(TAG, "Exception while trying to send crash event :: " + ex.getLocalizedMessage());
        } finally {
            // Runs on every path, including the early return, so the previous handler's default
            // crash handling still happens after reporting.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }

    /**
     * The legacy event is emitted only after the disk write succeeds. A failed write only logs,
     * but either outcome releases the latch.
     */
    private void writeCrashToFileAndSend(
            @NonNull final Thread t,
            @NonNull final Throwable e,
            @NonNull final String message,
            @NonNull final String stackTrace,
            @NonNull final String exceptionName,
            final CountDownLatch latch,
            String crashEventJsonString
    ) {
        String fileName = Util.getCrashEventLocalFileName();

        Util.writeCrashPayloadToDisk(
                crashDir,
                fileName,
                crashEventJsonString,
                (wasWritten, filePath, error) -> {
                    if (wasWritten) {
                        Logger.d(
                                "Conviva-Crashlytics",
                                "Crash payload for v2 written to file: " + filePath + " so trying to emit v1 application error event"
                        );
                        emitApplicationErrorEvent(t, e, message, stackTrace, exceptionName);
                    } else {
                        Logger.e(
                                "Conviva-Crashlytics",
                                "Failed to write crash payload to file: " + error
                        );
                    }

                    latch.countDown();
                }
        );
    }

    private void emitApplicationErrorEvent(
            @NonNull final Thread t,
            @NonNull final Throwable e,
            @NonNull final String message,
            @NonNull final String stackTrace,
            @NonNull final String exceptionName
    ) {
        // The event is built and posted asynchronously on the executor, so it can still be running
        // when the crashing thread's wait times out.
        Executor.executeSingleThreadExecutor("emitApplicationErrorEvent", () -> {
            Logger.e("Conviva-Crashlytics", "Trying to emit exception: " + e.getMessage() + " with v1 application error event");
            String truncatedThreadName = truncateString(t.getName(), MAX_THREAD_NAME_LENGTH);

            Integer lineNumber = null;
            String className = null;

            // An empty stack trace leaves both lineNumber and className null.
            if (e.getStackTrace().length > 0) {
                lineNumber = e.getStackTrace()[0].getLineNumber();
                // StackTraceElement reports negative line numbers when the line is unknown or the
                // method is native; these become null instead.
                lineNumber = lineNumber >= 0 ? lineNumber : null;

                className = truncateString(e.getStackTrace()[0].getClassName(), MAX_CLASS_NAME_LENGTH);
            }

            Map<String, Object> crashData = new HashMap<>();
            Util.addToMap("message", message, crashData);
            Util.addToMap("stackTrace", stackTrace, crashData);
            Util.addToMap("threadName", truncatedThreadName, crashData);
            Util.addToMap("threadId", t.getId(), crashData);
            Util.addToMap("programmingLanguage", "JAVA", crashData);
            Util.addToMap("lineNumber", lineNumber, crashData);
            Util.addToMap("className", className, crashData);
            Util.addToMap("exceptionName", exceptionName, crashData);
            Util.addToMap("isFatal", true, crashData);

            notifyTrackerToSendCrashRawEvent(crashData);
        });
    }

    /**
     * Wraps the crash fields in a self-describing event and posts it under the "event" key to the
     * crash-reporting notification.
     */
    private void notifyTrackerToSendCrashRawEvent(Map<String, Object> crashData) {
        SelfDescribing crashEvent = new SelfDescribing(new SelfDescribingJson(
                "sp/ae/1-0-2",
                crashData
        ));

        Map <String, Object> userInfo = new HashMap<>();
        userInfo.put("event", crashEvent);
        NotificationCenter.postNotification(
                "ConvivaCrashReporting",
                userInfo
        );
    }

    /**
     * Produces a one-object JSON string with keys mg, st, en, tts, apn and abv, such as
     * {"mg":"java.lang.IllegalStateException:
     * x","st":"...","en":"java.lang.IllegalStateException","tts":1700000000000,"apn":"...","abv":"unknown"}.
     * Null message, stack trace or name are written as JSON null. A null build variant becomes
     * "unknown".
     */
    public static String buildCrashV2Payload(
            String message,
            String stackTrace,
            String exceptionName,
            long cts,
            String packageName,
            String buildVariant
    ) {
        try {
            // 128 is only the starting buffer size; StringWriter grows as the payload needs.
            StringWriter stringWriter = new StringWriter(128);

            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("mg");
            if (message == null) {
                jsonWriter.nullValue();
            } else {
                jsonWriter.value(message);
            }

            jsonWriter.name("st");
            if (stackTrace == null) {
                jsonWriter.nullValue();
            } else {
                jsonWriter.value(stackTrace);
            }

            jsonWriter.name("en");
            if (exceptionName == null) {
                jsonWriter.nullValue();
            } else {
                jsonWriter.value(exceptionName);
            }
            jsonWriter.name("tts").value(cts);
            jsonWriter.name("apn").value(packageName);
            jsonWriter.name("abv").value(buildVariant != null ? buildVariant : "unknown");

            jsonWriter.endObject();
            jsonWriter.close();

            return stringWriter.toString();
        } catch (IOException ignored) {
            return null;
        }
    }

    private void setShouldWriteCrashToFile(boolean shouldWriteCrashToFile) {
        this.shouldWriteCrashToFile = shouldWriteCrashToFile;
    }

    /**
     * A null value passes through as null. Values at or under maxLength come back whole, and
     * longer ones keep their first maxLength chars.
     */
    private String truncateString(String value, int maxLength) {
        if (value == null) return null;
        return value.substring(0, Math.min(value.length(), maxLength));
    }
}
