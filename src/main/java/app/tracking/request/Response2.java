package app.tracking.request;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.tracking.base.BaseResponseApi;
import json.JsonValue;

/**
 * Response of a request, conveying success, payload and stats.
 */
@Instrumented
public interface Response2 extends BaseResponseApi {

    /**
     * Response headers; like data, only accessible on success.
     */
    @NonNull
    JsonObjectApi getHeaders();

    /**
     * Gives the data returned by the request. Only accessible on success.
     * @return The response data.
     */
    @NonNull
    JsonValue getData();
}
