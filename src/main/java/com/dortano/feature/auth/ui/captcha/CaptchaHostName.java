/*
 * Holds a class name string in a public, mutable static field.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptchaHostName {
  public static String hostName = "com.dortano.feature.auth.ui.captcha.u0";
}
