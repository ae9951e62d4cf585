/*
 * Member-injection helper that writes a navigation handler into ImmersiveFragment.
 */
package com.galratec.feature.immersive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ImmersiveBindings {
  /**
   * Despite its name, this sets the navigator field only.
   */
  public static void setViewModel(ImmersiveFragment instance,
      NavigationHandler<ImmersiveNavigation> navigationHandler) {
    instance.navigator = navigationHandler;
  }
}
