/*
 * Holds a public, non-final static string naming a class in this package.
 */
package com.dortano.feature.settings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SettingsClassNameLookup {
    public static String fragmentClassName = "com.dortano.feature.settings.ui.f2";
}
