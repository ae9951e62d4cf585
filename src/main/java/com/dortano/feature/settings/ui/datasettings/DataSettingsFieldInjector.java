/*
 * Static setter that writes the given navigation handler straight into the fragment's navigator
 * field, replacing any earlier value.
 */
package com.dortano.feature.settings.ui.datasettings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class DataSettingsFieldInjector {

  public static void setFactory(DataSettingsFragment target, NavigationHandler<DataSettingsEvent> factory) {
    target.navigator = factory;
  }
}
