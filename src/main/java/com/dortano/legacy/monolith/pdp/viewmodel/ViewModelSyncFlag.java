/*
 * isEnabled returns true unconditionally, so this sync flag always reads as enabled.
 */
package com.dortano.legacy.monolith.pdp.viewmodel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ViewModelSyncFlag {
    public static boolean isEnabled() {
        return true;
    }
}
