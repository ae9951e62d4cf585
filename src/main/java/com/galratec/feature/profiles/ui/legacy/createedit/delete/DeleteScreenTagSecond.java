/*
 * Public, reassignable static holding the same class name string as DeleteScreenTagFirst.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeleteScreenTagSecond {
    public static String className = "com.galratec.feature.profiles.ui.legacy.createedit.delete.q";
}
