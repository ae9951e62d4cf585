/*
 * Holds a class name string in a public, non-final static field that any code can reassign.
 * VerifyFragmentTag holds the same string.
 */
package com.galratec.feature.profiles.ui.pin.verify;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerifyFragmentAlias {
    public static String className = "com.galratec.feature.profiles.ui.pin.verify.n";
}
