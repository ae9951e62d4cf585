/*
 * Public, reassignable static holding a class name string; DeleteScreenTagSecond holds the
 * identical value.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeleteScreenTagFirst {
    public static String className = "com.galratec.feature.profiles.ui.legacy.createedit.delete.q";
}
