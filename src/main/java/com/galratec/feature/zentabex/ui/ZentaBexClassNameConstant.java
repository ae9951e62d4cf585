/*
 * Stores a fully qualified class name string in a public static field.
 */
package com.galratec.feature.zentabex.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZentaBexClassNameConstant {
    public static String targetClassName = "com.galratec.feature.zentabex.ui.y2";
}
