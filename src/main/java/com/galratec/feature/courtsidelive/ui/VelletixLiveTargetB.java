package com.galratec.feature.courtsidelive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VelletixLiveTargetB {
    /**
     * Same value as VelletixLiveTargetA; change both together.
     */
    public static String targetClassName = "com.galratec.feature.courtsidelive.ui.v1";
}
