/*
 * Starts with the same class name as ViewModelQueueClassHolder, in its own separately reassignable
 * public static field.
 */
package com.dortano.legacy.monolith.pdp.viewmodel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewModelQueueClassHolderAlt {
    public static String queueClassName = "com.dortano.legacy.monolith.pdp.viewmodel.q";
}
