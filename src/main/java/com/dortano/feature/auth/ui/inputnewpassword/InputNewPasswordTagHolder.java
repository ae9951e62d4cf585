/*
 * Carries the same class-name string as InputNewPasswordTagCopy, in a separate public non-final
 * static field.
 */
package com.dortano.feature.auth.ui.inputnewpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class InputNewPasswordTagHolder {

    public static String className = "com.dortano.feature.auth.ui.inputnewpassword.n";
}
