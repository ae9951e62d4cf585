/*
 * Holds a fully qualified class name in a public, non-final static field.
 */
package com.galratec.feature.garvetia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GarveTiaClassNameConstant {
    public static String targetClassName = "com.galratec.feature.garvetia.ui.j";
}
