/*
 * Class name string held in a public, mutable static field, matching LiveImageDetailClassName.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LiveImageDetailScreenClassName {
    public static String className = "com.dortano.feature.browse.ui.screens.liveimagedetail.o1";
}
