/*
 * Feature switch whose isEnabled always returns true, reading no configuration.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeleteFeatureFlags {
     public static boolean isEnabled() {
             return true;
          }
}
