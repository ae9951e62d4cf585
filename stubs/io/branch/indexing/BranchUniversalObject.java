// Stand-in for io.branch.indexing.BranchUniversalObject (the Branch Android SDK, not served by the
// registry): the content a link names, of which BranchDeeplinkResolverImpl reads the canonical URL.
package io.branch.indexing;

import org.json.JSONObject;

public class BranchUniversalObject {
    private final String canonicalUrl;

    private BranchUniversalObject(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    /** The content of a session's link data: its "$canonical_url", or null when it has none. */
    public static BranchUniversalObject createInstance(JSONObject params) {
        String url = params.optString("$canonical_url", "");
        return new BranchUniversalObject(url.isEmpty() ? null : url);
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }
}
