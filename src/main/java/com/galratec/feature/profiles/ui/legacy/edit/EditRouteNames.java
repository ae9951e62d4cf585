/*
 * Reassignable static string, equal in value to EditClassNames.targetClassName but stored
 * independently.
 */
package com.galratec.feature.profiles.ui.legacy.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EditRouteNames {
    public static String targetClassName = "com.galratec.feature.profiles.ui.legacy.edit.b2";
}
