/*
 * Holds one reassignable static string, equal in value to EditRouteNames.targetClassName but
 * stored separately.
 */
package com.galratec.feature.profiles.ui.legacy.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EditClassNames {
    public static String targetClassName = "com.galratec.feature.profiles.ui.legacy.edit.b2";
}
