/*
 * Exposes the Konami screen's class name as a mutable public static string.
 */
package com.dortano.feature.konami.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KonamiScreenClassName {
    public static String screenClassName = "com.dortano.feature.konami.ui.k";
}
