package com.galratec.feature.concurrencytemplate.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ConcurrencyTemplateTargetB {
    /**
     * Public, non-final static class-name string; ConcurrencyTemplateTargetA holds the identical
     * value.
     */
    public static String targetClassName = "com.galratec.feature.concurrencytemplate.ui.k";
}
