/*
 * Provides isEnabled, which answers true unconditionally.
 */
package com.galratec.feature.profiles.ui.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileEditFlags {
  public static boolean isEnabled() {
    return true;
  }
}
