// Stand-in for the Conviva app tracker SDK's DeepLink entity (SDK not served): the deep link that
// opened the app, attached to the first screen view after it.
package com.conviva.apptracker.entity;

import com.conviva.apptracker.payload.SelfDescribingJson;

import java.util.HashMap;

public class DeepLink extends SelfDescribingJson {
    public static final String SCHEMA = "spm/dl/1-0-0";

    private final HashMap<String, Object> parameters = new HashMap<>();

    public DeepLink(String url) {
        super(SCHEMA);
        parameters.put("url", url);
        setData(parameters);
    }

    public DeepLink referrer(String referrer) {
        if (referrer != null) {
            parameters.put("referrer", referrer);
        }
        setData(parameters);
        return this;
    }
}
