// Stand-in for io.branch.referral.util.LinkProperties (the Branch Android SDK, not served by the
// registry): a link's properties, of which BranchDeeplinkResolverImpl reads the control parameters
// (the link data's keys that start with "$").
package io.branch.referral.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LinkProperties {
    private final HashMap<String, String> controlParams = new HashMap<>();

    /** The properties of a session's link data, or null when the session was not opened from a link. */
    public static LinkProperties getReferredLinkProperties(JSONObject params) {
        if (!params.optBoolean("+clicked_branch_link", false)) {
            return null;
        }
        LinkProperties properties = new LinkProperties();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith("$")) {
                properties.controlParams.put(key, params.optString(key));
            }
        }
        return properties;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
