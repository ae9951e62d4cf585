// Stand-in for the Conviva app tracker SDK's DeepLinkReceived event (SDK not served): the app was
// opened by a deep link, with its URL and, when known, the referrer.
package com.conviva.apptracker.event;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkReceived extends AbstractSelfDescribing {
    public static final String SCHEMA = "spm/dlr/1-0-0";

    public final String url;
    public String referrer;

    public DeepLinkReceived(String url) {
        this.url = url;
    }

    public DeepLinkReceived referrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    @Override
    public Map<String, Object> getDataPayload() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("url", url);
        if (referrer != null) {
            payload.put("referrer", referrer);
        }
        return payload;
    }

    @Override
    public String getSchema() {
        return SCHEMA;
    }
}
