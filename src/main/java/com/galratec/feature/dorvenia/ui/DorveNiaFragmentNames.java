package com.galratec.feature.dorvenia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DorveNiaFragmentNames {
    /**
     * Must match DorveNiaTagNames, which holds the same string.
     */
    public static String fragmentClassName = "com.galratec.feature.dorvenia.ui.v1";
}
