/*
 * Holds the same screen class name string as KonamiScreenClassName.
 */
package com.dortano.feature.konami.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KonamiScreenClassNameAlt {
    public static String screenClassName = "com.dortano.feature.konami.ui.k";
}
