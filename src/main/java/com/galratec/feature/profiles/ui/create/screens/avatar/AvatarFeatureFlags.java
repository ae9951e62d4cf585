/*
 * Feature switch whose isEnabled method returns the constant true on every call.
 */
package com.galratec.feature.profiles.ui.create.screens.avatar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class AvatarFeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
