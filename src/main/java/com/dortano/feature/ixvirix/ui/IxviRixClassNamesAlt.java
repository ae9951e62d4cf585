package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IxviRixClassNamesAlt {

    /**
     * Holds the same string as IxviRixClassNames.targetClassName.
     */
    public static String targetClassNameAlt = "com.dortano.feature.ixvirix.ui.w0";
}
