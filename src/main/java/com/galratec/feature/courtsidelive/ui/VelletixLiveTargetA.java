package com.galratec.feature.courtsidelive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VelletixLiveTargetA {
    /**
     * Public, non-final static class-name string; VelletixLiveTargetB holds the identical value.
     */
    public static String targetClassName = "com.galratec.feature.courtsidelive.ui.v1";
}
