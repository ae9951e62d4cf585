package com.dortano.feature.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds the key name for the dialog. It is the same value as the fragment tag, so both map to one
 * class.
 */
@Instrumented
public  final class ActionsMenuDialogTag{

  /**
   * Fully qualified name of the keyed class.
   */
  public static String TAG = "com.dortano.feature.actionsmenu.u";
}
