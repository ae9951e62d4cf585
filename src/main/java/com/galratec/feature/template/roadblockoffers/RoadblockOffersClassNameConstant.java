/*
 * Keeps a fully qualified class name string in a public, reassignable static field.
 */
package com.galratec.feature.template.roadblockoffers;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RoadblockOffersClassNameConstant {
    public static String targetClassName = "com.galratec.feature.template.roadblockoffers.n";
}
