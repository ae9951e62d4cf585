/*
 * Injection entry point that CaptchaHiltFragmentBase reaches by casting its component.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CaptchaHostInjector {
  void injectCaptchaHostFragment(CaptchaHostFragment fragment);
}
