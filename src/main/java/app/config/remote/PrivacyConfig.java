/*
 * Read-only view of privacy settings: allow and deny name lists, privacy profiles, a flag for the
 * allow-event-names list, and the nested intelligent consent flags. Each list getter returns a
 * List, and toJson gives the JSON form.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import profile.PrivacyProfile;

@Instrumented
public interface PrivacyConfig
{
    @NonNull
    IntelligentConsent getIntelligentConsent();

    boolean isAllowEventNamesEnabled();

    @NonNull
    List<String> getAllowEventNames();

    @NonNull
    List<String> getDenyDatapoints();

    @NonNull
    List<String> getDenyIdentityLinks();

    @NonNull
    List<String> getAllowCustomIds();

    @NonNull
    List<PrivacyProfile> getProfiles();

    @NonNull
    List<String> getDenyEventNames();

    @NonNull
    JsonObjectApi toJson();
}
