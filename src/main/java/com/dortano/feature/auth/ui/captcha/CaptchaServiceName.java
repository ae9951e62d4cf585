/*
 * Holds the same string as CaptchaHostName, in a mutable static field.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptchaServiceName {
  public static String serviceName = "com.dortano.feature.auth.ui.captcha.u0";
}
