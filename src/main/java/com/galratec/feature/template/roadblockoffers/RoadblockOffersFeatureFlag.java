/*
 * isEnabled takes no input and unconditionally returns true.
 */
package com.galratec.feature.template.roadblockoffers;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RoadblockOffersFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
