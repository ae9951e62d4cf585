/*
 * Holds the same class name string as CaptchaActivityName, in a mutable static field.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptchaFragmentName {
  public static String fragmentClassName = "com.dortano.feature.auth.ui.captcha.f0";
}
