/*
 * Holds a class-name string in a public static field that is not final, so other code can replace
 * it.
 */
package com.dortano.feature.auth.ui.inputuseridentifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class InputUserIdentifierTagCopy {

    public static String className = "com.dortano.feature.auth.ui.inputuseridentifier.o";
}
