/*
 * Keeps a fully qualified class name in a public static field that any code may read or reassign.
 */
package com.dortano.legacy.monolith.pdp.viewmodel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewModelQueueClassHolder {
    public static String queueClassName = "com.dortano.legacy.monolith.pdp.viewmodel.q";
}
