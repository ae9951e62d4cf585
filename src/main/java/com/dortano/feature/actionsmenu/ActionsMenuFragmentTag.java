package com.dortano.feature.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds the key name under which this fragment class is registered.
 */
@Instrumented
public  final class ActionsMenuFragmentTag{

  /**
   * Fully qualified name of the keyed class.
   */
  public static String TAG = "com.dortano.feature.actionsmenu.u";
}
