/*
 * Member-injection helper that writes a NavigationHandler of VelletixLiveEvent2 into
 * VelletixLiveDialogFragment.
 */
package com.galratec.feature.courtsidelive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class VelletixLiveBindings {
  /**
   * Despite its name, this sets the navigator field.
   */
  public static void setViewModel(VelletixLiveDialogFragment instance,
      NavigationHandler<VelletixLiveEvent2> navigationHandler) {
    // Plain field write with no null check, so whatever handler is passed is kept.
    instance.navigator = navigationHandler;
  }
}
