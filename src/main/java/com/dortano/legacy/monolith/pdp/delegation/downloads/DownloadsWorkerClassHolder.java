/*
 * Keeps a fully qualified class name in a reassignable public static field, starting equal to the
 * service holder's value.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DownloadsWorkerClassHolder {
    public static String workerClassName = "com.dortano.legacy.monolith.pdp.delegation.downloads.i";
}
