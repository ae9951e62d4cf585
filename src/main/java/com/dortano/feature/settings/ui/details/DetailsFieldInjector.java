/*
 * Static setters that write a navigation handler and a SettingsDetailsArgs value straight into a
 * SettingsDetailsFragment's navigator and args fields; each call replaces the earlier value.
 */
package com.dortano.feature.settings.ui.details;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class DetailsFieldInjector {

  public static void setFactory(SettingsDetailsFragment target, NavigationHandler<SettingsDetailsAction> factory) {
    target.navigator = factory;
  }

  public static void setCallbacks(SettingsDetailsFragment target, SettingsDetailsArgs factory) {
    target.args = factory;
  }
}
