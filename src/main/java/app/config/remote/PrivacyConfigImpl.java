/*
 * Immutable privacy settings held as arrays, built either with empty arrays and default consent or
 * from a JSON object. fromJson reads each list by key, turns profile entries into PrivacyProfile
 * objects through profilesFromJson, and calls IntelligentConsentImpl.fromJson for the consent
 * part. Getters hand out fresh ArrayList copies, so callers cannot change the stored arrays.
 * toJson writes every field back under the same keys, with profiles going through profilesToJson.
 */
package app.config.remote;

import androidx.annotation.NonNull;

import app.util2.ValueUtils;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonArray;
import json.JsonArrayImpl;
import json.JsonObjectImpl;
import profile.PrivacyProfile;
import profile.PrivacyProfileImpl;

@Instrumented
public final class PrivacyConfigImpl implements PrivacyConfig
{
    /**
     * Never null: the default constructor uses an empty array, and profilesFromJson returns an
     * array even when it has no entries.
     */
    @NonNull
    private final PrivacyProfile[] profiles;

    @NonNull
    private final String[] allowCustomIds;

    @NonNull
    private final String[] denyDatapoints;

    @NonNull
    private final String[] denyEventNames;

    @NonNull
    private final String[] allowEventNames;

    /**
     * Kept separately from allowEventNames, and that list is filled whatever this flag holds.
     */
    private final boolean allowEventNamesEnabled;

    @NonNull
    private final String[] denyIdentityLinks;

    @NonNull
    private final IntelligentConsent intelligentConsent;

    /**
     * In the default state every list is empty, the flag is false and consent comes from
     * IntelligentConsentImpl.createDefault, so no getter returns null.
     */
    private PrivacyConfigImpl() {
        this.profiles = new PrivacyProfile[0];
        this.allowCustomIds = new String[0];
        this.denyDatapoints = new String[0];
        this.denyEventNames = new String[0];
        this.allowEventNames = new String[0];
        this.allowEventNamesEnabled = false;
        this.denyIdentityLinks = new String[0];
        this.intelligentConsent = IntelligentConsentImpl.createDefault();
    }

    /**
     * Builds a JSON array from the profiles in their order; for example, [p1, null, p2] gives two
     * elements.
     */
    @NonNull
    private static JsonArray profilesToJson(@NonNull PrivacyProfile[] arr)
    {
        final JsonArray array = JsonArrayImpl.empty();
        for (PrivacyProfile profles:
                arr) {
            // Null entries are skipped because calling toJson on them would throw a
            // NullPointerException.
            if (profles != null) {
                array.addObject(profles.toJson(), true);
            }
        }
        return array;
    }

    /**
     * Converts each entry of the JSON array to a profile and keeps their order; entries for which
     * getJsonObject(i, false) returns null are dropped, so three entries with one such entry give
     * two profiles, and an empty array gives a zero-length result.
     */
    @NonNull
    private static PrivacyProfile[] profilesFromJson(@NonNull JsonArray jsonArray)
    {
        List<PrivacyProfile> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JsonObjectApi jsonObjectApi = jsonArray.getJsonObject(i, false);
            if (jsonObjectApi != null) {
                list.add(PrivacyProfileImpl.fromJson(jsonObjectApi));
            }
        }
        // toArray, given a zero-length PrivacyProfile array, allocates a new array of the list's
        // size and element type.
        return (PrivacyProfile[])list.toArray(new PrivacyProfile[0]);
    }

    @NonNull
    public static PrivacyConfig createDefault()
    {
        return new PrivacyConfigImpl();
    }

    @NonNull
    public static PrivacyConfig fromJson(@NonNull final JsonObjectApi json)
    {

        PrivacyProfile[] profiles = profilesFromJson(json.g("profiles", true));
        String[] allowCustomIds = ValueUtils.toStringArray(json.g("allow_custom_ids", true));
        String[] denyDatapoints = ValueUtils.toStringArray(json.g("deny_datapoints", true));
        String[] denyEventNames = ValueUtils.toStringArray(json.g("deny_event_names", true));
        String[] allowEventNames = ValueUtils.toStringArray(json.g("allow_event_names", true));
        boolean allowEventNamesEnabled = json.b("allow_event_names_enabled", Boolean.FALSE);
        String[] denyIdentityLinks = ValueUtils.toStringArray(json.g("deny_identity_links", true));
        // Consent sits as its own object under "intelligent_consent" and is parsed by
        // IntelligentConsentImpl, not by this class.
        IntelligentConsent intelligentConsent = IntelligentConsentImpl.fromJson(json.c("intelligent_consent", true));
        // Arguments must follow the constructor's parameter order; five of them are String arrays,
        // so a swap among those would still compile but would put the lists in the wrong fields.
        return new PrivacyConfigImpl(profiles, allowCustomIds, denyDatapoints, denyEventNames, allowEventNames,
                allowEventNamesEnabled, denyIdentityLinks, intelligentConsent);

    }

    @Override
    @NonNull
    public IntelligentConsent getIntelligentConsent()
    {
        return intelligentConsent;
    }

    @Override
    public boolean isAllowEventNamesEnabled()
    {
        return allowEventNamesEnabled;
    }

    @Override
    @NonNull
    public List<String> getAllowEventNames()
    {
        // Each list getter wraps the array in a new ArrayList, so adding to or removing from the
        // result leaves this object unchanged; the elements themselves are not copied.
        return new ArrayList<>(Arrays.asList(allowEventNames));
    }

    @Override
    @NonNull
    public List<String> getDenyDatapoints()
    {
        return new ArrayList<>(Arrays.asList(denyDatapoints));
    }

    @Override
    @NonNull
    public List<String> getDenyIdentityLinks()
    {
        return new ArrayList<>(Arrays.asList(denyIdentityLinks));
    }

    @Override
    @NonNull
    public List<String> getAllowCustomIds()
    {
        return new ArrayList<>(Arrays.asList(allowCustomIds));
    }

    @Override
    @NonNull
    public List<PrivacyProfile> getProfiles()
    {
        // The list is new, but the PrivacyProfile objects in it are the same instances this object
        // holds.
        return new ArrayList<>(Arrays.asList(profiles));
    }

    @Override
    @NonNull
    public List<String> getDenyEventNames()
    {
        return new ArrayList<>(Arrays.asList(denyEventNames));
    }

    @Override
    @NonNull
    public JsonObjectApi toJson()
    {
        final JsonObjectApi out = JsonObjectImpl.empty();
        out.j("profiles", profilesToJson(profiles));
        // String lists are written through ValueUtils.keysToJsonObject and read in fromJson
        // through ValueUtils.toStringArray, so a change to either helper affects whether writing
        // and reading back give the same list.
        out.j("allow_custom_ids", ValueUtils.keysToJsonObject(allowCustomIds));
        out.j("deny_datapoints", ValueUtils.keysToJsonObject(denyDatapoints));
        out.j("deny_event_names", ValueUtils.keysToJsonObject(denyEventNames));
        out.j("allow_event_names", ValueUtils.keysToJsonObject(allowEventNames));
        out.setBoolean("allow_event_names_enabled", allowEventNamesEnabled);
        out.j("deny_identity_links", ValueUtils.keysToJsonObject(denyIdentityLinks));
        // Consent is written as a nested object from its own toJson, under the key that fromJson
        // reads.
        out.e("intelligent_consent", intelligentConsent.toJson());
        return out;
    }

    /**
     * Stores the given arrays directly, without copying them.
     */
    private PrivacyConfigImpl(
            @NonNull final PrivacyProfile[] profiles,
            @NonNull final String[] allowCustomIds,
            @NonNull final String[] denyDatapoints,
            @NonNull final String[] denyEventNames,
            @NonNull final String[] allowEventNames,
            final boolean allowEventNamesEnabled,
            @NonNull final String[] denyIdentityLinks,
            @NonNull final IntelligentConsent intelligentConsent)
    {
        this.profiles = profiles;
        this.allowCustomIds = allowCustomIds;
        this.denyDatapoints = denyDatapoints;
        this.denyEventNames = denyEventNames;
        this.allowEventNames = allowEventNames;
        this.allowEventNamesEnabled = allowEventNamesEnabled;
        this.denyIdentityLinks = denyIdentityLinks;
        this.intelligentConsent = intelligentConsent;
    }
}
