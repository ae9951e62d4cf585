/*
 * Offers isEnabled, a check that returns true on every call.
 */
package com.galratec.feature.profiles.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileAvatarViewFlags {
  public static boolean isEnabled() {
    return true;
  }
}
