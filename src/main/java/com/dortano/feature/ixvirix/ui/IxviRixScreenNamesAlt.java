package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IxviRixScreenNamesAlt {

    /**
     * Holds the same string as IxviRixScreenNames.targetClassName.
     */
    public static String targetClassNameAlt = "com.dortano.feature.ixvirix.ui.o";
}
