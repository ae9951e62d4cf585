package app.navigation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Layout ids of the nav-graph containers.
 */
@Instrumented
public final class NavigationLayouts {

  /** container_navigation: one NavHostFragment filling the screen (ContainerNavigationBinding). */
  public static int containerNavigation = R.layout.container_navigation;
}
