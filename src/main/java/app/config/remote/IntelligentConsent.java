/*
 * Read-only view of two consent flags, whether GDPR applies and whether it is enabled, plus their
 * JSON form.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface IntelligentConsent
{
    boolean isGdprApplies();

    boolean isGdprEnabled();

    @NonNull
    JsonObjectApi toJson();
}
