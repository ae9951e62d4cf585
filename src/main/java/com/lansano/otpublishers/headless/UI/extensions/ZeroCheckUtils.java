/*
 * Tests whether an int equals zero; the class holds no state and needs no setup.
 */
package com.lansano.otpublishers.headless.UI.extensions;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZeroCheckUtils {
    public static final boolean isZero(int value) {
        return value == 0;
    }
}
