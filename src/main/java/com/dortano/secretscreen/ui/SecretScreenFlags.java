/*
 * Reports the secret screen as enabled: the method returns true with no condition, so every caller
 * takes the enabled path.
 */
package com.dortano.secretscreen.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SecretScreenFlags {
    public static boolean isSecretScreenEnabled() {
        return true;
    }
}
