package com.galratec.feature.immersive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ImmersiveTargetB {
    /**
     * Public, non-final static class-name string; ImmersiveTargetA holds the same value.
     */
    public static String targetClassName = "com.galratec.feature.immersive.ui.q";
}
