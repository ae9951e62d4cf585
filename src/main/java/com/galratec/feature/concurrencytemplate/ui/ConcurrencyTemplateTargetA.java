package com.galratec.feature.concurrencytemplate.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ConcurrencyTemplateTargetA {
    /**
     * Public, non-final static class-name string; ConcurrencyTemplateTargetB holds the identical
     * value.
     */
    public static String targetClassName = "com.galratec.feature.concurrencytemplate.ui.k";
}
