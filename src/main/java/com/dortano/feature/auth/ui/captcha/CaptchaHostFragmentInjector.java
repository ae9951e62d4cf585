/*
 * Sets a CaptchaHostFragment's navigator from injection code outside the fragment.
 */
package com.dortano.feature.auth.ui.captcha;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Sets the navigation handler on the fragment.
 */
@Instrumented
public final class CaptchaHostFragmentInjector {
  public static void setPresenterFactory(CaptchaHostFragment instance,
      com.dortano.ui.arch.NavigationHandler<CaptchaPresenter> setPresenterFactory) {
    // An unchecked direct assignment; repeated calls replace the previous handler.
    instance.navigator = setPresenterFactory;
  }
}
