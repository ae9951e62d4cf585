/*
 * Keeps a fully qualified class name in a public static field that any code may read or reassign.
 */
package com.dortano.legacy.monolith.pdp.viewmodel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewModelEntryClassHolder {
    public static String entryClassName = "com.dortano.legacy.monolith.pdp.viewmodel.e0";
}
