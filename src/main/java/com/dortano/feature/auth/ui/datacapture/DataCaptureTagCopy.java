/*
 * Exposes a class-name string through a public static field that any code can reassign.
 */
package com.dortano.feature.auth.ui.datacapture;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DataCaptureTagCopy {

    public static String className = "com.dortano.feature.auth.ui.datacapture.v";
}
