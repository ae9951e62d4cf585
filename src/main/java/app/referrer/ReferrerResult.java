package app.referrer;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ReferrerResult {
    /**
     * Returns true if the referrer result is valid.
     */
    boolean isValid();

    /**
     * When true, shouldSkip stops the job from running again.
     */
    boolean isUsed();

    /**
     * Time the result was retrieved.
     */
    long getRetrievedAt();

    @NonNull
    JsonObjectApi getData();

    /**
     * Returns this object as json.
     */
    @NonNull
    JsonObjectApi toJson();
}
