/*
 * Holds a public, reassignable static string, equal to SettingsClassNameLookup.
 */
package com.dortano.feature.settings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SettingsClassNames {
    public static String fragmentClassName = "com.dortano.feature.settings.ui.f2";
}
