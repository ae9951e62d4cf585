package com.galratec.feature.browsecomposable.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BrowseTargetA {
    /**
     * Public, non-final static class-name string; BrowseTargetB holds the identical value.
     */
    public static String targetClassName = "com.galratec.feature.browsecomposable.ui.v";
}
