/*
 * Starts with the same class name as ViewModelStateClassHolder, in its own separately reassignable
 * public static field.
 */
package com.dortano.legacy.monolith.pdp.viewmodel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewModelStateClassHolderAlt {
    public static String stateClassName = "com.dortano.legacy.monolith.pdp.viewmodel.i";
}
