/*
 * Holds a class name string in a public, mutable static field.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptchaActivityName {
  public static String fragmentClassName = "com.dortano.feature.auth.ui.captcha.f0";
}
