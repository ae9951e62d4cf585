/*
 * Holds one public, non-final static int, defaultRes, that any code can read or reassign.
 */
package com.sky.core.player.sdk.common;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CommonResIds {

    public static int defaultRes = 2131034121;
}
