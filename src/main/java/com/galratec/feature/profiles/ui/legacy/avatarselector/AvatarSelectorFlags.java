/*
 * Provides isEnabled, which returns true on every call with no condition.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class AvatarSelectorFlags {
  public static boolean isEnabled() {
    return true;
  }
}
