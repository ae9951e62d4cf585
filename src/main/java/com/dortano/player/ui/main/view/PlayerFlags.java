/*
 * isEnabled returns the constant true and reads no state.
 */
package com.dortano.player.ui.main.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerFlags {

    public static boolean isEnabled() {
        return true;
    }
}
