/*
 * Mutable settings holder with public fields; natural video width and height default to 0.
 */
package com.tordezo.asidott;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class AsidConfig {

    public String appName;
    public String appVersion;
    public String assetTitle;
    public String appIdentifier;
    public String initToken;
    public String validationKey;

    public int naturalVideoWidth = 0;
    public int naturalVideoHeight = 0;

    /**
     * Default is 60 * 1000 = 60000.
     */
    public int failureRecallFrequency = 60 * 1000;
}
