/*
 * Reassignable static string with the same value as WhosWatchingClassNames.targetClassName, kept
 * independently.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WhosWatchingRouteNames {
    public static String targetClassName = "com.galratec.feature.profiles.ui.legacy.whoswatching.y0";
}
