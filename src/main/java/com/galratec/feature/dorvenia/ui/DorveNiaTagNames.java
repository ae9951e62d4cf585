package com.galratec.feature.dorvenia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DorveNiaTagNames {
    /**
     * Must match DorveNiaFragmentNames, which holds the same string.
     */
    public static String fragmentClassName = "com.galratec.feature.dorvenia.ui.v1";
}
