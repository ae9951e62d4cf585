/*
 * Immutable pair of GDPR flags, both false by default or built from a JSON object, and written
 * back under "gdpr_enabled" and "gdpr_applies". PrivacyConfigImpl uses both factories to fill its
 * intelligent consent part.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonObjectImpl;

@Instrumented
public final class IntelligentConsentImpl implements IntelligentConsent
{
    private final boolean gdprEnabled;
    private final boolean gdprApplies;

    private IntelligentConsentImpl() {
        gdprEnabled = false;
        gdprApplies = false;
    }

    @NonNull
    public static IntelligentConsent createDefault()
    {
        return new IntelligentConsentImpl();
    }

    @NonNull
    public static IntelligentConsent fromJson(@NonNull final JsonObjectApi json)
    {
        // Passing FALSE for both keys matches createDefault, where both flags are false.
        final boolean gdprEnabled = json.b("gdpr_enabled", Boolean.FALSE);
        final boolean gdprApplies = json.b("gdpr_applies", Boolean.FALSE);
        return new IntelligentConsentImpl(gdprEnabled, gdprApplies);
    }

    @Override
    public boolean isGdprApplies()
    {
        return gdprApplies;
    }

    @Override
    public boolean isGdprEnabled()
    {
        return gdprEnabled;
    }

    @Override
    @NonNull
    public JsonObjectApi toJson()
    {
        final JsonObjectApi out = JsonObjectImpl.empty();
        out.setBoolean("gdpr_enabled", gdprEnabled);
        out.setBoolean("gdpr_applies", gdprApplies);
        return out;
    }

    /**
     * Parameter order is enabled, then applies, and fromJson passes them in that order; because
     * both are booleans, swapping them would still compile but would exchange the flags.
     */
    private IntelligentConsentImpl(final boolean gdprEnabled, final boolean gdprApplies)
    {
        this.gdprEnabled = gdprEnabled;
        this.gdprApplies = gdprApplies;
    }
}
