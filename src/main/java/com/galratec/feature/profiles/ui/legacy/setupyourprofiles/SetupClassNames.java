/*
 * Reassignable static string equal in value to SetupRouteNames.targetClassName; changing one
 * leaves the other untouched.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SetupClassNames {
    public static String targetClassName = "com.galratec.feature.profiles.ui.legacy.setupyourprofiles.d";
}
