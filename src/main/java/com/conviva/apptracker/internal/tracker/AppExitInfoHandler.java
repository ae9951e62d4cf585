package com.conviva.apptracker.internal.tracker;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.conviva.apptracker.event.UnStructured;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.utils.ConvivaTimerManager;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.conviva.apptracker.internal.utils.Util;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@code AppExitInfoHandler} class is a utility class used to retrieve and handle
 * application exit information for Android versions 11 (API level 30) and above.
 * This class encapsulates logic for fetching and processing application exit details.
 * <p>
 * It reads information such as reasons for application exit, status,
 * timestamp, description, and the trace input stream. Note that this
 * functionality is not available for Android versions below 11.
 * The class uses the `@RequiresApi` annotation to indicate this requirement.
 */
@Instrumented
@RequiresApi(api = Build.VERSION_CODES.R) // Require Android 11 (API 30)
public class AppExitInfoHandler {
    /**
     * Name of the timer that periodically syncs crash payload files; deRegister stops it by this
     * same name.
     */
    private static final String TAG = AppExitInfoHandler.class.getSimpleName();
    private static final String CRASH_SYNC_TIMER = "syncCrashDataTimer";
    private static final long CRASH_REPORTS_SYNC_DELAY_SECONDS = 10;
    private static AppExitInfoHandler sInstance;
    /**
     * Upper bound for a native crash trace. A trace longer than this is dropped whole, not cut
     * short.
     */
    private static final int MAX_TRACE_BYTES = 500 * 1024; // 500 KB

    private final ActivityManager am;
    private final String packageName;
    private final String buildVariant;
    private final SharedPreferences preferences;
    private final File crashDir;

    /**
     * Keeps the first context's package name, preferences and crash directory for the life of the
     * instance.
     */
    private AppExitInfoHandler(@NonNull Context context) {
        this.am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.crashDir = Util.getCrashEventsLocalDirectory(context);
        this.packageName = context.getPackageName();
        this.preferences = context.getSharedPreferences("Conviva", Context.MODE_PRIVATE);
        this.buildVariant = Util.getBuildVariant(context);
    }

    /**
     * Builds the event body. ANR exits get a start time and a fixed duration; every other exit
     * gets the event type and a timestamp.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private JSONObject buildExitEventPayload(IAppExitInfo info, String eventType, String logs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Logger.e(TAG, "Unsupported Android version.");
            return new JSONObject(); // Return empty JSON object
        }

        if (info == null) {
            Logger.e(TAG, "ApplicationExitInfo is null.");
            return new JSONObject(); // Return empty JSON object
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(logs)) {
                // Native crash traces are kept whole, other traces are truncated
                jsonObject.put("st", info.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE
                        ? logs : truncateString(logs, 8096));
            }

            if (!TextUtils.isEmpty(info.getDescription())) {
                jsonObject.put("mg", truncateString(info.getDescription(), 2048));
            }

            // ANR payloads carry "sts"/"dur" and no "en"/"tts". Crash-type payloads carry the
            // opposite pair.
            if (ApplicationExitInfo.REASON_ANR == info.getReason()) {
                jsonObject.put("sts", info.getTimestamp());
                // The duration is a constant 5000 ms, not measured from the exit info.
                jsonObject.put("dur", 5000); // 5 seconds
            } else {
                jsonObject.put("en", eventType);
                jsonObject.put("tts", info.getTimestamp());
            }

            jsonObject.put("apn", packageName);
            jsonObject.put("abv", buildVariant);

        } catch (JSONException e) {
            Logger.e(TAG, "Error while creating JSON: " + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Stops the crash data sync timer.
     *
     * @param context the context
     */
    public static void deRegister(Context context) {
        deRegister(context, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void getDetailedInfoAndSendEvent(IAppExitInfo info, String eventType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Logger.e(TAG, "Unsupported Android version.");
            return;
        }

        if (info == null) {
            Logger.e(TAG, "ApplicationExitInfo is null.");
            return;
        }

        try {
            String logs;
            if (info.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) {

                Logger.d(TAG, "Processing native crash event.");
                // Native traces are binary, so they are read as bytes. Other traces are read as
                // text lines.
                TraceBytesResult traceResult = readTraceBytes(info);

                // If the trace was omitted, its reason message is sent in place of the trace, so
                // "st" is still filled in.
                if (traceResult.omittedReason != null) {
                    // Set omitted reason message for native crash trace
                    logs = traceResult.omittedReason.getMessage();
                } else {
                    // Encode native crash bytes to Base64
                    logs = Base64.encodeToString(traceResult.data, Base64.NO_WRAP);
                }
            } else {
                // Process non-native crashes
                logs = readStackTrace(info);
            }

            Logger.d(TAG, "Reason: " + info.getReason() +
                    ", Description: " + info.getDescription() +
                    ", Timestamp: " + info.getTimestamp() +
                    ", Status:" + info.getStatus());

            JSONObject eventPayload = buildExitEventPayload(info, eventType, logs);
            // Only REASON_ANR maps to the ANR event name. Every other accepted reason is sent as a
            // crash.
            String event = ApplicationExitInfo.REASON_ANR == info.getReason() ?
                    "conviva_anr_v2" : "conviva_crash_v2";

            sendCrashEvent(event, eventPayload == null ? eventPayload.toString() :
                    JSONObjectInstrumentation.toString(eventPayload));

        } catch (Exception e) {
            Logger.e(TAG, "Error while processing ApplicationExitInfo: " + e.getMessage());
        }
    }

    /**
     * Retrieves the last accessed date from SharedPreferences.
     * <p>
     * This method reads a long value from the provided SharedPreferences object, using a given key.
     * If preferences is null, it returns 0 as the default value.
     *
     * @param preferences The SharedPreferences instance from which to retrieve the value.
     * @param key         The key used to store the date in SharedPreferences.
     * @return The stored date as a long value. If preferences is null, returns 0.
     */
    private long getLastAccessedDate(SharedPreferences preferences, String key) {
        // Returns 0 when nothing is stored, so on first use every historical exit counts as new.
        return preferences != null ? preferences.getLong(key, 0L) : 0L;
    }

    /**
     * Reads bytes from an InputStream and returns them in a byte array along with any omission reason.
     * <p>
     * This method reads data from the provided InputStream into a byte array, adhering to
     * the maximum size limit defined by MAX_TRACE_BYTES. If the byte data exceeds this limit,
     * no data is returned and a size limit omission reason is given. If the stream contains
     * no data, it returns an unavailable omission reason.
     *
     * @param inputStream The InputStream from which bytes are read.
     * @return A TraceBytesResult object containing the byte array and omission reason, if any.
     */
    private TraceBytesResult readBytesFromStream(InputStream inputStream) {
        // Every result has a non-null data array. Callers test omittedReason, not data, to tell
        // success.
        if (inputStream == null) {
            return new TraceBytesResult(new byte[0], TraceOmissionReason.UNAVAILABLE);
        }

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192]; // 8 KB buffer
            int bytesRead;
            int totalBytesRead = 0;

            // Each read asks for at most the bytes left under the cap. For example, after 507904
            // bytes only 4096 more are requested, so the buffer never grows past 500 KB.
            while ((bytesRead = inputStream.read(buffer, 0, Math.min(buffer.length, MAX_TRACE_BYTES - totalBytesRead))) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;

                if (totalBytesRead >= MAX_TRACE_BYTES) { // Stop if we've collected 500KB
                    // Probes one extra byte. A trace of exactly 500 KB is kept, but one that is
                    // even a byte longer is dropped as over the limit.
                    if (inputStream.read() != -1) { // Check for more data.
                        return new TraceBytesResult(new byte[0], TraceOmissionReason.EXCEEDED_SIZE_LIMIT);
                    }
                    break;
                }
            }

            // An empty stream is treated the same as a missing one.
            if (totalBytesRead == 0) { // No data read from the stream
                return new TraceBytesResult(new byte[0], TraceOmissionReason.UNAVAILABLE);
            }

            return new TraceBytesResult(outputStream.toByteArray(), null);
        } catch (Exception e) {
            Logger.e(TAG, "Error while processing readBytesFromStream: " + e.getMessage());
            return new TraceBytesResult(new byte[0], TraceOmissionReason.READ_ERROR);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private String readStackTrace(IAppExitInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return TraceOmissionReason.UNSUPPORTED_SDK.getMessage();
        }

        // try-with-resources closes the trace stream even when reading fails.
        try (InputStream inputStream = info.getTraceInputStream()) {
            return readStackTraceFromStream(inputStream);
        } catch (Exception e) {
            Logger.e(TAG, "Error while processing readStackTrace: " + e.getMessage());
            return TraceOmissionReason.READ_ERROR.getMessage();
        }
    }

    private String readStackTraceFromStream(InputStream inputStream) {
        if (inputStream == null) {
            return TraceOmissionReason.UNAVAILABLE.getMessage();
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so each line gets '\n' appended. Even a
                // one-line trace therefore ends with a newline.
                stringBuilder.append(line).append('\n');
            }

            String trace = stringBuilder.toString();
            // A stream with no lines yields the "unavailable" message rather than an empty string.
            return trace.isEmpty() ? TraceOmissionReason.UNAVAILABLE.getMessage() : trace;
        } catch (Exception e) {
            Logger.e(TAG, "Error while processing readStackTraceFromStream: " + e.getMessage());
            return TraceOmissionReason.READ_ERROR.getMessage();
        }
    }

    // Only for native crash
    @RequiresApi(api = Build.VERSION_CODES.R)
    private TraceBytesResult readTraceBytes(IAppExitInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new TraceBytesResult(new byte[0], TraceOmissionReason.UNSUPPORTED_SDK);
        }

        try (InputStream inputStream = info.getTraceInputStream()) {
            return readBytesFromStream(inputStream);
        } catch (Exception e) {
            Logger.e(TAG, "Error while processing readTraceBytes: " + e.getMessage());
            return new TraceBytesResult(new byte[0], TraceOmissionReason.READ_ERROR);
        }
    }

    /**
     * Initializes and registers receive notifications(Crash and ANR events).
     *
     * @param context the application context
     * @return the shared handler instance
     */
    public static AppExitInfoHandler register(@NonNull final Context context) {
        // Lazily creates one shared instance. Later calls return it and ignore their context until
        // deRegister clears it.
        if (sInstance == null) {
            sInstance = new AppExitInfoHandler(context);
        }
        return sInstance;
    }

    /**
     * Sends a crash event to the appropriate notification endpoint.
     *
     * @param event     the type of the crash event
     * @param eventJson the JSON representation of the crash event
     */
    private void sendCrashEvent(String event, String eventJson) {
        // Posts the event under "ConvivaCustomEvent". Listeners on that name deliver it.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("event", new UnStructured(event, eventJson));
        NotificationCenter.postNotification("ConvivaCustomEvent", data);
    }

    /**
     * Determines whether a crash event should be processed based on the provided application exit
     * info.
     * <p>
     * This method checks whether the application exit was caused by a native crash and whether the
     * timestamp of the event is after the specified last access date. The method returns true if the
     * exit reason is a native crash and the event timestamp is newer than the last access date;
     * otherwise, it returns false.
     *
     * @param info       The ApplicationExitInfo object containing details about the app exit.
     * @param crashLadTs The timestamp (in milliseconds since epoch) representing the last access date
     *                   for crash events.
     * @return true if the exit reason is a native crash and the timestamp is newer than crashLadTs;
     * false otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private boolean shouldProcessCrashEvent(ApplicationExitInfo info, long crashLadTs) {
        // Only native crashes pass. Plain crash, low-memory and resource-usage exits are never
        // sent even though getEventType names them.
        return ApplicationExitInfo.REASON_CRASH_NATIVE == info.getReason() &&
                shouldProcessEvent(info.getTimestamp(), crashLadTs);
    }

    /**
     * Update shared preferences with the current timestamps for ANR and crash events.
     * <p>
     * This method updates the given SharedPreferences with the current system time for two keys:
     * <code>aei_crash_lad</code> and <code>aei_anr_lad</code>.
     * The current time is taken in milliseconds since epoch.
     */
    private void updateLastAccessedDates(SharedPreferences preferences) {
        if (preferences == null) {
            Logger.e(TAG, "SharedPreferences is null, cannot update last accessed dates.");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Both marks are set to now, not to the newest exit seen, so any exit recorded before this
        // write is not reported again.
        editor.putLong("aei_crash_lad", System.currentTimeMillis());
        editor.putLong("aei_anr_lad", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Retrieves historical exit information for this application's package and sends events
     * related to native crashes and ANRs (Application Not Responding).
     * <p>
     * Exit reasons are processed on a background thread and only those newer than the stored
     * last accessed dates are sent. A timer is then scheduled to sync stored crash events.
     * <p>
     * Note:
     * - On Android versions below 11 (API level 30) an error is logged and nothing is done.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void logAppExitInfoDetails() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Logger.e(TAG, "unsupported Android version.");
            return;
        }

        // The exit-info query and trace reads run on a background executor, off the caller's
        // thread.
        Executor.executeSingleThreadExecutor(TAG, () -> {
            if (am == null) {
                Logger.e(TAG, "ActivityManager is null, cannot retrieve exit info.");
                return;
            }

            // Package name with pid 0 and max 0 asks the system for all recorded exits of this
            // package.
            final List<ApplicationExitInfo> applicationExitInfoList =
                    am.getHistoricalProcessExitReasons(packageName, 0, 0);

            // When the list is empty, the last-accessed dates are left unchanged.
            if (applicationExitInfoList.isEmpty()) {
                Logger.d(TAG, "No historical process exit reasons found.");
                return;
            }

            long lastCrashTs = getLastAccessedDate(preferences, "aei_crash_lad");
            // ANR and crash exits are filtered by separate stored timestamps.
            long lastAneTs = getLastAccessedDate(preferences, "aei_anr_lad");

            for (ApplicationExitInfo info : applicationExitInfoList) {
                if (info == null)
                    continue;

                String eventType = getEventType(info.getReason());

                // Skip if eventType is not supported
                if (eventType == null) {
                    continue;
                }

                // An exit is sent only if it is newer than the stored mark for its kind. The
                // comparison is strictly greater.
                boolean process = (ApplicationExitInfo.REASON_ANR == info.getReason())
                        ? shouldProcessEvent(info.getTimestamp(), lastAneTs)
                        : shouldProcessCrashEvent(info, lastCrashTs);

                if (!process) {
                    continue;
                }

                getDetailedInfoAndSendEvent(new AppExitInfoWrapper(info), eventType);
            }
            // Runs after the loop, so dates move forward even if some events failed to send.
            updateLastAccessedDates(preferences);
        });

        // Start scheduler on background thread for sync all the stored crash events
        ConvivaTimerManager.schedule(
                CRASH_SYNC_TIMER,
                CRASH_REPORTS_SYNC_DELAY_SECONDS,
                TimeUnit.SECONDS,
                this::syncCrashData
        );
    }

    /**
     * Determines the event type based on the provided exit reason code.
     * <p>
     * This method maps an integer exit reason code to a corresponding event type string. The
     * method returns specific event types for supported codes and `null` for unsupported ones.
     *
     * @param reason The integer exit reason code to map to an event type.
     * @return The event type as a string (e.g., "native-crash", "crash", etc.), or null if the
     * reason is unsupported.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private String getEventType(int reason) {
        String eventType;
        switch (reason) {
            case ApplicationExitInfo.REASON_ANR:
                eventType = "anr";
                break;
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                eventType = "native-crash";
                break;
            case ApplicationExitInfo.REASON_CRASH:
                eventType = "crash";
                break;
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                eventType = "low-memory";
                break;
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                eventType = "excessive-resource-usage";
                break;
            default:
                eventType = null;
        }
        return eventType;
    }

    /**
     * Determines if an event should be processed based on its timestamp and the last accessed date.
     * <p>
     * This method checks whether the provided event timestamp is more recent than the stored last
     * accessed date. If the event timestamp is newer, it returns true, indicating that the event
     * should be processed; otherwise, it returns false.
     *
     * @param reportedAtMillis The timestamp of the event in milliseconds since epoch.
     * @param lastAccessedDate The stored timestamp representing the last accessed date in milliseconds since epoch.
     * @return true if the event timestamp is newer than the last accessed date; false otherwise.
     */
    private boolean shouldProcessEvent(long reportedAtMillis, long lastAccessedDate) {
        // Equal timestamps are not processed, so an exit stamped exactly at the stored mark is
        // skipped.
        return reportedAtMillis > lastAccessedDate;
    }

    /**
     * Synchronizes crash data by reading and processing crash event files, then sending the data as
     * events.
     * <p>
     * This method retrieves a list of crash event files, reads their contents, and sends them as crash
     * events. Each file is processed in turn. If a file cannot be read or an error occurs, the file
     * is deleted, and the error is logged. This operation is performed on a background thread.
     */
    public void syncCrashData() {
        // Files are read and sent on a background executor.
        Executor.executeSingleThreadExecutor(TAG, () -> {
            try {
                // Get all crash payload files
                List<File> crashFiles = Util.getListOfCrashPayloadFiles(crashDir);
                if (crashFiles.isEmpty()) {
                    Logger.d("Conviva-Crashlytics", "No crash files found in the directory");
                    return;
                }

                // Try to read each crash file in the list of crash files.
                for (File crashFile : crashFiles) {
                    // Each file has its own try block, so one unreadable file does not stop the
                    // rest. A file is deleted whether it was sent or failed to parse.
                    try (Reader reader = new FileReader(crashFile)) {
                        JsonObject jsonObject = Util.GSON == null
                                ? Util.GSON.fromJson(reader, JsonObject.class)
                                : GsonInstrumentation.fromJson(Util.GSON, reader, JsonObject.class);

                        // Prepare the crash event and send it
                        sendCrashEvent("conviva_crash_v2", jsonObject.toString());

                        // If event is successful, delete the crash event file
                        Util.deleteCrashEventFile(crashFile);
                        Logger.d("Conviva-Crashlytics", "Found crash file :: " + jsonObject.toString());
                    } catch (Exception e) {
                        Logger.e(TAG, "Exception in reading crash file :: " + e.getLocalizedMessage());
                        // If unable to read, delete the file
                        Util.deleteCrashEventFile(crashFile);
                    }
                }
            } catch (Exception e) {
                Logger.e("Conviva-Crashlytics", "Error in syncing crash data :: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Enum representing reasons why trace information is omitted from the logs.
     */
    @Instrumented
    private enum TraceOmissionReason {
        /**
         * Message sent in place of the trace. Its text names the same 500 KB as MAX_TRACE_BYTES.
         */
        EXCEEDED_SIZE_LIMIT("Trace omitted: exceeds size limit (500 KB)"),
        UNSUPPORTED_SDK("Trace omitted: unsupported SDK (API < 30)"),
        UNAVAILABLE("Trace unavailable"), // For cases where no trace stream or no trace data is available.
        READ_ERROR("Trace omitted: read error");

        private final String message;

        TraceOmissionReason(String message) {
            this.message = message;
        }

        String getMessage() {
            return message;
        }
    }

    @Instrumented
    private static final class TraceBytesResult {
        final byte[] data;
        final TraceOmissionReason omittedReason;

        TraceBytesResult(byte[] data, TraceOmissionReason omittedReason) {
            this.data = data;
            this.omittedReason = omittedReason;
        }
    }

    /**
     * Truncates a given string to a maximum length.
     * <p>
     * This method returns a substring of the input string `str`, ensuring that the resulting string
     * does not exceed the specified `maxLength`. If the input string is null or `maxLength` is
     * negative, the method returns null.
     *
     * @param str       The string to be truncated.
     * @param maxLength The maximum number of characters to include in the truncated string.
     *                  Must be a non-negative integer.
     * @return The truncated string, or null if the input string is null or `maxLength` is negative.
     */
    public String truncateString(String str, int maxLength) {
        if (str == null || maxLength < 0) {
            return null;
        }
        // Counts UTF-16 chars. A cut can split a surrogate pair at the boundary.
        return str.substring(0, Math.min(str.length(), maxLength));
    }

    /**
     * Stops the crash data sync timer and releases the shared instance.
     * <p>
     * Optionally deletes the locally stored crash payload files.
     *
     * @param context The context used to locate the crash events directory.
     * @param delete  Whether the stored crash payload files should be deleted.
     */
    public static void deRegister(Context context, boolean delete) {
        // The timer is stopped first so no sync runs while files are being deleted.
        ConvivaTimerManager.stopTimer(CRASH_SYNC_TIMER);

        if (delete) {
            Util.deleteCrashPayloadFiles(Util.getCrashEventsLocalDirectory(context));
        }
        // Clearing the instance lets the next register build a fresh one with a new context.
        if (sInstance != null) {
            sInstance = null;
        }
    }
}
