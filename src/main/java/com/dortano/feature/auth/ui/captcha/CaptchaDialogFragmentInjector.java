/*
 * Assigns a SignUpCaptchaFragment's navigator from outside the fragment during injection.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Sets the navigation handler on the fragment.
 */
@Instrumented
public final class CaptchaDialogFragmentInjector {
  public static void setPresenterFactory(SignUpCaptchaFragment instance,
      com.dortano.ui.arch.NavigationHandler<CaptchaPresenter> setPresenterFactory) {
    // A direct field write without a null check; a later call overwrites the handler.
    instance.navigator = setPresenterFactory;
  }
}
