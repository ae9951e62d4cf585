/*
 * Supplies isEnabled, which returns the constant true whenever it is called.
 */
package com.galratec.feature.profiles.ui.legacy.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileAccountFlags {
  public static boolean isEnabled() {
    return true;
  }
}
