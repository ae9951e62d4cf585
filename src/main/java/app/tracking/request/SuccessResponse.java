/*
 * A concrete Response2 built only through two package-private factories: one for a decided success
 * that carries data, headers and status code, and one for a failure that carries the retry flag
 * and delay. Both pass the success flag, the timing and the stats to BaseResponse. The data and
 * headers getters check isSuccess first, so those two values can be read only on success.
 */
package app.tracking.request;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.tracking.base.BaseResponse;
import json.JsonObjectImpl;
import json.JsonValue;
import json.JsonValueImpl;

@Instrumented
public final class SuccessResponse extends BaseResponse implements Response2 {
    @NonNull private final JsonValue data;
    @NonNull private final JsonObjectApi headers;
    /**
     * Stored for both outcomes; after an IOException, TrackingRequest passes 0 here.
     */
    private final int statusCode;

    private SuccessResponse(boolean success, boolean retryable, long delayMillis,
                            long startTime, long elapsed, @NonNull JsonObjectApi stats,
                            @NonNull JsonValue data, @NonNull JsonObjectApi headers, int statusCode) {
        super(success, retryable, delayMillis, startTime, elapsed, stats);
        this.data = data;
        this.headers = headers;
        this.statusCode = statusCode;
    }

    /**
     * A success is always stored with retryable false and delay 0, whatever retry flag the
     * decider's policy carried.
     */
    static Response2 successResponse(long startTime, long elapsed, @NonNull JsonObjectApi stats,
                                     @NonNull JsonValue data, @NonNull JsonObjectApi headers, int statusCode) {
        return new SuccessResponse(true, false, 0, startTime, elapsed, stats, data, headers, statusCode);
    }

    /**
     * Fills data with an empty-string JsonValue and headers with an empty object so that the
     * non-null fields hold values, even though the getters below refuse to return them.
     */
    static Response2 failureResponse(long startTime, long elapsed, boolean retryable, long delayMillis,
                                     @NonNull JsonObjectApi stats, int statusCode) {
        return new SuccessResponse(false, retryable, delayMillis, startTime, elapsed, stats,
                JsonValueImpl.ofString(""), JsonObjectImpl.empty(), statusCode);
    }

    @NonNull
    @Override
    public JsonObjectApi getHeaders() {
        // When isSuccess reports false, this throws IllegalStateException instead of returning the
        // empty placeholder headers.
        if (!isSuccess()) {
            throw new IllegalStateException("Headers not accessible on failure.");
        }
        return headers;
    }

    @NonNull
    @Override
    public JsonValue getData() {
        // The same guard as getHeaders: a failure response throws IllegalStateException here
        // rather than returning its empty-string placeholder.
        if (!isSuccess()) {
            throw new IllegalStateException("Data not accessible on failure.");
        }
        return data;
    }
}
