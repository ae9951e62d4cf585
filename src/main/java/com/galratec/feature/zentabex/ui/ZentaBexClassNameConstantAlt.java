/*
 * Keeps its own copy of that string, so reassigning one field leaves the other unchanged.
 */
package com.galratec.feature.zentabex.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZentaBexClassNameConstantAlt {
    /**
     * Same value as ZentaBexClassNameConstant.
     */
    public static String targetClassName = "com.galratec.feature.zentabex.ui.y2";
}
