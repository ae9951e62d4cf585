/*
 * Stores a class-name string in a public static field that remains reassignable by any code.
 */
package com.dortano.feature.auth.ui.inputnewpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class InputNewPasswordTagCopy {

    public static String className = "com.dortano.feature.auth.ui.inputnewpassword.n";
}
