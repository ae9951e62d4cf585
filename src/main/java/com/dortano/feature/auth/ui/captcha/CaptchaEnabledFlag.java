/*
 * Always returns true, whatever the input or state.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CaptchaEnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
