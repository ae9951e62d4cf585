/*
 * A public, mutable static class name string, identical to the value in VerifyFragmentAlias.
 */
package com.galratec.feature.profiles.ui.pin.verify;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerifyFragmentTag {
    public static String className = "com.galratec.feature.profiles.ui.pin.verify.n";
}
