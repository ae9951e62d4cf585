/*
 * Lets injection code assign the fragment's navigator field from outside the class.
 */
package com.dortano.feature.auth.ui.belrilio;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

/**
 * Sets the navigation handler on the fragment.
 */
@Instrumented
public final class BelriLioFragmentInjector {
  public static void setPresenterFactory(BelriLioFragment instance,
      NavigationHandler<BelriLioNavigation> setPresenterFactory) {
    // A plain field write with no null check; a second call replaces the earlier handler.
    instance.navigator = setPresenterFactory;
  }
}
