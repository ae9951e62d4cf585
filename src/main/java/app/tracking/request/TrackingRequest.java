/*
 * Runs one tracking request and turns its outcome into a Response2. executeWithTimeout sends the
 * request through the inherited sendRequest, collects timing and error details into a stats
 * object, and treats an IOException as a failed attempt. buildResponse then asks the caller's
 * ResponseDecider whether the result counts as success, and whether and when to retry, and builds
 * a SuccessResponse to match. Both execute methods are synchronized, so calls on one instance run
 * one at a time.
 */
package app.tracking.request;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;

import app.tracking.base.BaseRequest;
import app.util2.TimeUtils;
import app.util2.Triple;
import app.util2.ValueUtils;
import json.JsonObjectImpl;
import json.JsonValue;
import json.JsonValueImpl;

@Instrumented
public final class TrackingRequest extends BaseRequest implements RequestExecutor {
    private TrackingRequest(Context context, Uri uri, JsonValue data) {
        super(context, uri, data);
    }

    /**
     * Builds the request with null data; createWithData supplies a JsonValue instead.
     */
    @NonNull
    public static RequestExecutor create(@NonNull Context context, @NonNull Uri uri) {
        return new TrackingRequest(context, uri, null);
    }

    @NonNull
    public static RequestExecutor createWithData(@NonNull Context context, @NonNull Uri uri, @NonNull JsonValue data) {
        return new TrackingRequest(context, uri, data);
    }

    /**
     * Uses a fixed 20000 ms timeout. The nested call takes the same monitor, which works because
     * Java's synchronized locks are reentrant.
     */
    @NonNull
    @Override
    public synchronized Response2 execute(int transactionId, @NonNull ResponseDecider responseDecider) {
        return executeWithTimeout(transactionId, 20000, responseDecider);
    }

    @NonNull
    public synchronized Response2 executeWithTimeout(int transactionId, int timeoutMillis, @NonNull ResponseDecider responseDecider) {
        // startTime anchors both the elapsed time given to buildResponse and the duration written
        // to stats. The two are read at different moments, so they can differ slightly.
        final long startTime = TimeUtils.getCurrentTimeMillis();
        final JsonObjectApi stats = JsonObjectImpl.empty();
        // These defaults remain in place if sendRequest throws, so the decider always gets a
        // non-null value.
        JsonValue data = JsonValueImpl.ofString("");
        JsonObjectApi headers = JsonObjectImpl.empty();
        int statusCode = 0;

        try {
            // sendRequest gets stats as well as the timeout, so it can add its own entries before
            // it returns data, headers and status code together.
            final Triple<JsonValue, JsonObjectApi, Integer> trip = sendRequest(stats, timeoutMillis);
            // Each null part of the triple falls back to the same default used before the call;
            // for example, a null status code becomes 0.
            data = trip.getFirst() != null ? trip.getFirst() : JsonValueImpl.ofString("");
            headers = trip.getSecond() != null ? trip.getSecond() : JsonObjectImpl.empty();
            statusCode = trip.getThird() != null ? trip.getThird() : 0;
        } catch (IOException ex) {
            // Only IOException is caught; any other exception leaves the method once the finally
            // block has run.
            stats.setString("error", ValueUtils.toStringOrDefault(ex.getMessage(), ""));
            stats.setString("stacktrace", ValueUtils.toStringOrDefault(Log.getStackTraceString(ex), ""));
            // A failed send reports success false, an empty-string data value and status 0. The
            // decider can still return a success policy, and that would produce a SuccessResponse
            // with empty data.
            return buildResponse(transactionId, responseDecider, startTime, TimeUtils.getCurrentTimeMillis() - startTime, stats, false, data, headers, 0);
        } finally {
            // Runs on both paths. In the catch path the return expression, including
            // buildResponse, is evaluated before this block, so duration is added to stats after
            // the response has been built.
            stats.setDouble("duration", TimeUtils.millisToSecondsDouble(TimeUtils.getCurrentTimeMillis() - startTime));
        }

        // Reaching this line means sendRequest returned, and that counts as success true whatever
        // the status code; only the decider can turn it into a failure.
        return buildResponse(transactionId, responseDecider, startTime, TimeUtils.getCurrentTimeMillis() - startTime, stats, true, data, headers, statusCode);
    }

    @NonNull
    private Response2 buildResponse(int transactionId, @NonNull ResponseDecider responseDecider,
                                    long startTime, long duration, @NonNull JsonObjectApi stats,
                                    boolean success, @NonNull JsonValue data, @NonNull JsonObjectApi headers, int statusCode) {
        // The decider sees only the transaction ID, the success flag and the data, never the
        // stats, headers or status code.
        final RetryPolicy retryDecision = responseDecider.decide(transactionId, success, data);
        // A success policy wins over any retry flag or delay it also carries.
        if (retryDecision.isSuccess()) {
            return SuccessResponse.successResponse(startTime, duration, stats, data, headers, statusCode);
        } else if (retryDecision.getDelayMillis() < 0) {
            // A negative delay falls back to the default retry delay.
            return SuccessResponse.failureResponse(startTime, duration, retryDecision.isRetryable(), getRetryDelayMillis(transactionId), stats, statusCode);
        } else {
            // A zero or positive delay is used as given; for example, retryAfter(1500) yields a
            // retryable failure with a 1500 ms delay.
            return SuccessResponse.failureResponse(startTime, duration, retryDecision.isRetryable(), retryDecision.getDelayMillis(), stats, statusCode);
        }
    }
}
