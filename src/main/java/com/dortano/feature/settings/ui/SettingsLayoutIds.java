/*
 * Holds a public, reassignable static int named layoutResId.
 */
package com.dortano.feature.settings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SettingsLayoutIds {
    public static int layoutResId = 2131231535;
}
