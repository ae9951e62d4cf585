/*
 * Returns true unconditionally; it reads no configuration or state.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptchaFeatureFlag {
  public static boolean isEnabled() {
    return true;
  }
}
