/*
 * Turns a boolean or an int into a 0 or 1 flag; both methods are stateless.
 */
package com.lansano.otpublishers.headless.cmp.consent;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ConsentBitUtils {
    public static final int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Negative input, like zero, gives 0.
     */
    public static final int positiveToInt(int value) {
        return value > 0 ? 1 : 0;
    }
}
