/*
 * Holds a class name string in a public static field; because it is a separate field, reassigning
 * one class's field leaves the other unchanged.
 */
package com.galratec.feature.garvetia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GarveTiaClassNameConstantAlt {
    /**
     * Same value as GarveTiaClassNameConstant.
     */
    public static String targetClassName = "com.galratec.feature.garvetia.ui.j";
}
