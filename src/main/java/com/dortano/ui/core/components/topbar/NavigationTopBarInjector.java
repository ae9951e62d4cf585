/*
 * Contract the generated component is cast to when NavigationTopBarBase injects a
 * NavigationTopBar.
 */
package com.dortano.ui.core.components.topbar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface NavigationTopBarInjector {
  void inject(NavigationTopBar navigationTopBar);
}
