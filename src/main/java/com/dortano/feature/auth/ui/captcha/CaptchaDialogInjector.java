/*
 * Injection entry point that CaptchaHiltDialogBase uses to inject SignUpCaptchaFragment.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CaptchaDialogInjector {
  void injectSignUpCaptchaFragment(SignUpCaptchaFragment fragment);
}
