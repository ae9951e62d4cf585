/*
 * Holds the same string as RoadblockOffersClassNameConstant in its own public, non-final static
 * field.
 */
package com.galratec.feature.template.roadblockoffers;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RoadblockOffersClassNameConstantAlt {
    public static String targetClassName = "com.galratec.feature.template.roadblockoffers.n";
}
