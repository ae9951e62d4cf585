/*
 * Holds the same class-name string as DeeplinkComponentNames, in a static non-final field.
 */
package com.dortano.legacy.monolith.deeplink;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeeplinkConstants {

    public static String targetClassName = "com.dortano.legacy.monolith.deeplink.l";
}
