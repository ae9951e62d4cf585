/*
 * Keeps a class-name string in a public static field that is not final, so callers can overwrite
 * it.
 */
package com.dortano.feature.auth.ui.forgotpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ForgotPasswordTagCopy {

    public static String className = "com.dortano.feature.auth.ui.forgotpassword.g0";
}
