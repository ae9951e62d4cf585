/*
 * Reassignable static string with the same value as SetupClassNames.targetClassName, held in its
 * own field.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SetupRouteNames {
    public static String targetClassName = "com.galratec.feature.profiles.ui.legacy.setupyourprofiles.d";
}
