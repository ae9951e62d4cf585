package com.galratec.feature.veldetro.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VeldeTroTagNames {
    /**
     * Must match VeldeTroFragmentNames, which holds the same string.
     */
    public static String fragmentClassName = "com.galratec.feature.veldetro.ui.k";
}
